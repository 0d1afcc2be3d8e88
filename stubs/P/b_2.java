// Stand-in for the Compose runtime's top-level functions (R8-merged) under the shortened name the
// Java code uses: w(flags) = updateChangedFlags, q(value) = mutableStateOf, k(composer) = the scope
// rememberCoroutineScope remembers, e(block, composer, key) = LaunchedEffect(key, block),
// u(setter, composer, value) = Updater.set.
package P;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.JavaRuntime;

public final class b_2 {
    private b_2() {
    }

    public static int w(int flags) {
        return JavaRuntime.updateChangedFlags(flags);
    }

    public static Y_2 q(Object value) {
        return JavaRuntime.mutableStateOf(value);
    }

    public static androidx.compose.runtime.RememberedScopeNames k(Composer composer) {
        return JavaRuntime.coroutineScope(composer);
    }

    public static void e(Object block, Composer composer, Object key) {
        JavaRuntime.launchedEffect(block, composer, key);
    }

    public static void u(Object setter, Composer composer, Object value) {
        JavaRuntime.set(setter, composer, value);
    }
}
