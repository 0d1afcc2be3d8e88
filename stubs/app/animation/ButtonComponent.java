// Stand-in for Compose material3 under a renamed name of an R8-merged class the Java code uses:
// button / show = Button (12 arguments, as M.E0_2.b), textButton = TextButton (10, as M.E0_2.g),
// outlinedButton = OutlinedButton (11: onClick, modifier, enabled, shape, colors, elevation, border,
// content; composer, changed, default), card = Card (modifier, shape, colors, elevation, content),
// colors(c) / typography(c) = MaterialTheme.colorScheme / typography (as M.Q_2 / M.G1_2).
package app.animation;

import static androidx.compose.material3.JavaArgs.isDefault;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class ButtonComponent {
    private ButtonComponent() {
    }

    public static void button(Object onClick, Object modifier, boolean enabled, Object shape, Object colors, Object elevation,
                              Object border, Object contentPadding, Object content, Composer composer, int changed, int mask) {
        M.E0_2.b(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content, composer, changed, mask);
    }

    public static void show(Object onClick, Object modifier, boolean enabled, Object shape, Object colors, Object elevation,
                            Object border, Object contentPadding, Object content, Composer composer, int changed, int mask) {
        button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content, composer, changed, mask);
    }

    public static void textButton(Object onClick, Object modifier, boolean enabled, Object shape, Object colors,
                                  Object contentPadding, Object content, Composer composer, int changed, int mask) {
        M.E0_2.g(onClick, modifier, enabled, shape, colors, contentPadding, content, composer, changed, mask);
    }

    /**
     * This stub drops shape, colors, elevation, border and changed, unlike material3's
     * OutlinedButton, which applies them; mask bit 1 defaults the modifier and bit 2 makes enabled
     * true.
     */
    public static void outlinedButton(Object onClick, Object modifier, boolean enabled, Object shape, Object colors,
                                      Object elevation, Object border, Object content, Composer composer, int changed, int mask) {
        JavaLeaves.button("outlined", onClick, JavaArgs.modifier(modifier, isDefault(mask, 1)), isDefault(mask, 2) || enabled,
                content, composer, 0);
    }

    public static void outlinedButton(Object onClick, Object modifier, boolean enabled, Object shape, Object colors,
                                      Object content, Composer composer, int changed, int mask) {
        JavaLeaves.button("outlined", onClick, JavaArgs.modifier(modifier, isDefault(mask, 1)), isDefault(mask, 2) || enabled,
                content, composer, 0);
    }

    /**
     * Shape, colors and elevation are ignored here, unlike material3's Card, which applies them.
     */
    public static void card(Object modifier, Object shape, Object colors, Object elevation, Object content, Composer composer,
                            int changed, int mask) {
        JavaLeaves.card("Card", JavaArgs.modifier(modifier, isDefault(mask, 0)), content, composer, 0);
    }

    public static M.Q_2 colors(Composer composer) {
        return M.E0_2.h(composer);
    }

    public static M.G1_2 typography(Composer composer) {
        return M.E0_2.i(composer);
    }
}
