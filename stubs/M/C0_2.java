// Stand-in for Compose material3's RadioButtonKt under the shortened name the Java code uses:
// a(selected, onClick, modifier, enabled (R8 folded it; the value passed means default), colors,
// composer, changed) is RadioButton.
package M;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class C0_2 {
    private C0_2() {
    }

    public static void a(boolean selected, Object onClick, Object modifier, boolean enabled, Object colors, Composer composer, int changed) {
        JavaLeaves.radioButton(selected, onClick, JavaArgs.modifier(modifier, false), composer, 0);
    }
}
