// Stand-in for Compose foundation's LazyDslKt under the shortened name the Java code uses: a(changed,
// mask, state, content, composer, contentPadding, modifier, …) = LazyColumn(modifier, content) (R8's
// argument order; the rest take their defaults); content is a Function1 on the LazyListScope.
package W2;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class b_2 {
    private b_2() {
    }

    public static void a(int changed, int mask, Object state, Object content, Composer composer, Object contentPadding, Object modifier,
                         Object verticalArrangement, Object horizontalAlignment, Object flingBehavior, Object overscroll,
                         boolean reverseLayout, boolean userScrollEnabled) {
        JavaLeaves.lazyColumn(JavaArgs.modifier(modifier, false), content, composer, 0);
    }
}
