// Stand-in for Compose UI's SemanticsKt under the shortened name the Java code uses:
// d(receiver, text) sets contentDescription.
package G0;

import androidx.compose.ui.semantics.SemanticsKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class s_2 {
    private s_2() {
    }

    public static void d(Object receiver, String description) {
        SemanticsKt.setContentDescription((SemanticsPropertyReceiver) receiver, description);
    }
}
