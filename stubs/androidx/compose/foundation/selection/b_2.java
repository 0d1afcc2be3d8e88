// Stand-in for Compose foundation's ToggleableKt under the shortened name the Java code uses:
// c(modifier, value, enabled, role, onValueChange) = Modifier.toggleable.
package androidx.compose.foundation.selection;

import androidx.compose.material3.JavaArgs;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

public final class b_2 {
    private b_2() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Modifier c(Object modifier, boolean value, boolean enabled, Object role, Object onValueChange) {
        return ToggleableKt.toggleable(JavaArgs.modifier(modifier, false), value, enabled, null, (Function1) onValueChange);
    }
}
