// Stand-in for Compose foundation's SelectionContainerKt under the shortened name the Java code
// uses: b(modifier, content, composer, changed) is SelectionContainer.
package K;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class i0_2 {
    private i0_2() {
    }

    public static void b(Object modifier, Object content, Composer composer, int changed) {
        JavaLeaves.selectionContainer(JavaArgs.modifier(modifier, false), content, composer, 0);
    }
}
