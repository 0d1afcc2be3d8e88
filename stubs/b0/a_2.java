// Stand-in for Compose UI's ComposedModifierKt under the shortened name the Java code uses:
// c(composer, modifier) = materializeModifier, a(modifier, factory) = composed(factory).
package b0;

import androidx.compose.material3.JavaArgs;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

public final class a_2 {
    private a_2() {
    }

    public static Modifier c(Composer composer, Object modifier) {
        return ComposedModifierKt.materializeModifier(composer, JavaArgs.modifier(modifier, false));
    }

    @SuppressWarnings("unchecked")
    public static Modifier a(Object modifier, Object factory) {
        return ComposedModifierKt.composed(JavaArgs.modifier(modifier, false), (Function3) factory);
    }
}
