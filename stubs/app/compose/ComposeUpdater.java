// Stand-in for the Compose runtime's mutableStateOf under a renamed name the Java code uses.
package app.compose;

public final class ComposeUpdater {
    private ComposeUpdater() {
    }

    public static P.Y_2 createState(Object value) {
        return androidx.compose.runtime.JavaRuntime.mutableStateOf(value);
    }
}
