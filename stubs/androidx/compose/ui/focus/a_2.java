// Stand-in for Compose UI's FocusRequesterModifierKt under the shortened name the Java code uses:
// a(m, requester) = Modifier.focusRequester.
package androidx.compose.ui.focus;

import androidx.compose.material3.JavaArgs;
import androidx.compose.ui.Modifier;

public final class a_2 {
    private a_2() {
    }

    public static Modifier a(Object modifier, Object requester) {
        return FocusRequesterKt.focusRequester(JavaArgs.modifier(modifier, false), (FocusRequester) requester);
    }
}
