// Stand-in for the Compose runtime's ComposableLambda under a renamed name the Java code uses
// (invoke(scope, composer, changed)); X.d_2 is one.
package app.composable;

public interface ComposableLambda {
    Object invoke(Object p1, androidx.compose.runtime.Composer composer, int changed);
}
