// Stand-in for Compose UI's SemanticsModifierKt under the shortened name the Java code uses:
// a(modifier, mergeDescendants, properties) = Modifier.semantics; [a] (a field beside the method)
// is the semantics id counter.
package G0;

import androidx.compose.material3.JavaArgs;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifier;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

public final class k_2 {
    public static final AtomicInteger a = new AtomicInteger(0);

    private k_2() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Modifier a(Object modifier, boolean mergeDescendants, Object properties) {
        return JavaArgs.modifier(modifier, false).then(new SemanticsModifier(mergeDescendants, false, (Function1) properties));
    }
}
