// Stand-in for the Compose runtime's rememberComposableLambda under a renamed name the Java code uses.
package app.compose;

public final class ComposableBlocks {
    private ComposableBlocks() {
    }

    public static X.d_2 remember(int key, Object block, androidx.compose.runtime.Composer composer) {
        return X.k_2.d(key, block, composer);
    }
}
