// Stand-in for the Compose runtime's ComposableLambdaImpl under the shortened name the Java code
// uses: new X.d_2(key, block, tracked) (R8's argument order), e(p1, composer, changed) = invoke as a
// Function3. It is also the renamed app.composable.ComposableLambda.
package X;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public class d_2 extends ComposableLambdaImpl implements app.composable.ComposableLambda {
    public d_2(int key, Object block, boolean tracked) {
        super(key, tracked, block);
    }

    public Object e(Object p1, Object composer, Object changed) {
        return invoke(p1, (Composer) composer, ((Number) changed).intValue());
    }
}
