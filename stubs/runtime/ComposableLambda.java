// Stand-in for the Compose runtime's ComposableLambdaImpl under the renamed name the Java code
// uses (dialect C): new ComposableLambda(key, block, tracked), with R8's argument order.
package runtime;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposableLambda extends ComposableLambdaImpl {
    public ComposableLambda(int key, Object block, boolean tracked) {
        super(key, tracked, block);
    }
}
