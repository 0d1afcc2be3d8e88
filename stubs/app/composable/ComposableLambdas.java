// Stand-in for the Compose runtime's rememberComposableLambda under a renamed name the Java code uses.
package app.composable;

public final class ComposableLambdas {
    private ComposableLambdas() {
    }

    public static ComposableLambda rememberLambda(int key, Object block, androidx.compose.runtime.Composer composer) {
        return X.k_2.d(key, block, composer);
    }
}
