// Stand-in for the Compose runtime's rememberComposableLambda under a renamed name the Java code uses.
package app.lambda;

public final class ComposableLambdas {
    private ComposableLambdas() {
    }

    public static X.d_2 rememberLambda(int key, Object block, androidx.compose.runtime.Composer composer) {
        return X.k_2.d(key, block, composer);
    }
}
