// Stand-in for the Compose runtime's top-level functions under a renamed name the Java code uses.
package app.runtime;

import androidx.compose.runtime.JavaRuntime;

public final class RuntimeHelpers {
    private RuntimeHelpers() {
    }

    public static P.Y_2 mutableStateOf(Object value) {
        return JavaRuntime.mutableStateOf(value);
    }

    public static void set(Object setter, androidx.compose.runtime.Composer composer, Object value) {
        JavaRuntime.set(setter, composer, value);
    }
}
