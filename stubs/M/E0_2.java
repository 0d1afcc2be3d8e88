// Stand-in for Compose material3 under the shortened name of an R8-merged class the Java code uses:
// a = AlertDialog, b = Button, d = ElevatedCard, e = IconButton, g = TextButton (R8's positional
// forms; their default masks keep the bits of the full signatures), h = MaterialTheme.colorScheme
// (as M.Q_2), i = MaterialTheme.typography (as M.G1_2).
package M;

import static androidx.compose.material3.JavaArgs.isDefault;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class E0_2 {
    private E0_2() {
    }

    /** AlertDialog(onDismissRequest, confirmButton, modifier, dismissButton, title, text, shape, colours…). */
    public static void a(Object onDismissRequest, Object confirmButton, Object modifier, Object dismissButton, Object title,
                         Object text, Object shape, long containerColor, long iconContentColor, long titleContentColor,
                         long textContentColor, float tonalElevation, Object properties, Composer composer, int changed, int mask) {
        JavaLeaves.alertDialog(onDismissRequest, confirmButton, isDefault(mask, 3) ? null : dismissButton,
                isDefault(mask, 5) ? null : title, isDefault(mask, 6) ? null : text, composer, 0);
    }

    /** Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content). */
    public static void b(Object onClick, Object modifier, boolean enabled, Object shape, Object colors, Object elevation,
                         Object border, Object contentPadding, Object content, Composer composer, int changed, int mask) {
        JavaLeaves.button("filled", onClick, JavaArgs.modifier(modifier, isDefault(mask, 1)), isDefault(mask, 2) || enabled,
                content, composer, 0);
    }

    /** ElevatedCard(modifier, shape, colors, elevation, content). */
    public static void d(Object modifier, Object shape, Object colors, Object elevation, Object content, Composer composer,
                         int changed, int mask) {
        JavaLeaves.card("ElevatedCard", JavaArgs.modifier(modifier, isDefault(mask, 0)), content, composer, 0);
    }

    /** IconButton(onClick, modifier, enabled, colors, content). */
    public static void e(Object onClick, Object modifier, boolean enabled, Object colors, Object content, Composer composer,
                         int changed, int mask) {
        JavaLeaves.button("icon", onClick, JavaArgs.modifier(modifier, isDefault(mask, 1)), isDefault(mask, 2) || enabled,
                content, composer, 0);
    }

    /** TextButton(onClick, modifier, enabled, shape, colors, contentPadding, content). */
    public static void g(Object onClick, Object modifier, boolean enabled, Object shape, Object colors, Object contentPadding,
                         Object content, Composer composer, int changed, int mask) {
        JavaLeaves.button("text", onClick, JavaArgs.modifier(modifier, isDefault(mask, 1)), isDefault(mask, 2) || enabled,
                content, composer, 0);
    }

    /** MaterialTheme.colorScheme. */
    public static Q_2 h(Composer composer) {
        return (Q_2) composer.consume(T_2.a);
    }

    /** MaterialTheme.typography. */
    public static G1_2 i(Composer composer) {
        return (G1_2) composer.consume(H1_2.a);
    }
}
