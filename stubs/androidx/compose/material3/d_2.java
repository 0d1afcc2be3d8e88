// Stand-in for Compose material3's SwitchKt under the shortened name the Java code uses:
// a(checked, onCheckedChange, modifier, enabled, colors; composer, changed, default) is Switch
// (thumbContent 3 and interactionSource 6 removed; the mask keeps their bits).
package androidx.compose.material3;

import static androidx.compose.material3.JavaArgs.isDefault;

import androidx.compose.runtime.Composer;

public final class d_2 {
    private d_2() {
    }

    public static void a(boolean checked, Object onCheckedChange, Object modifier, boolean enabled, Object colors, Composer composer,
                         int changed, int mask) {
        JavaLeaves.toggleSwitch(checked, onCheckedChange, JavaArgs.modifier(modifier, isDefault(mask, 2)), isDefault(mask, 4) || enabled,
                composer, 0);
    }
}
