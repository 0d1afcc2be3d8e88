// Stand-in for the Compose runtime's top-level functions under a renamed name the Java code uses:
// set / update = Updater.set, effect = LaunchedEffect, mutableStateOf, createCoroutineScope = the
// scope rememberCoroutineScope remembers, currentKeyHash = currentCompositeKeyHash.
package app.runtime;

import androidx.compose.runtime.JavaRuntime;

public final class ComposeUpdater {
    private ComposeUpdater() {
    }

    public static void set(Object setter, androidx.compose.runtime.Composer composer, Object value) {
        JavaRuntime.set(setter, composer, value);
    }

    public static void update(Object setter, androidx.compose.runtime.Composer composer, Object value) {
        JavaRuntime.set(setter, composer, value);
    }

    public static void effect(Object block, androidx.compose.runtime.Composer composer, Object key) {
        JavaRuntime.launchedEffect(block, composer, key);
    }

    public static P.Y_2 mutableStateOf(Object value) {
        return JavaRuntime.mutableStateOf(value);
    }

    public static androidx.compose.runtime.RememberedScopeNames createCoroutineScope(androidx.compose.runtime.Composer composer) {
        return JavaRuntime.coroutineScope(composer);
    }

    public static int currentKeyHash(androidx.compose.runtime.Composer composer) {
        return JavaRuntime.currentKeyHash(composer);
    }
}
