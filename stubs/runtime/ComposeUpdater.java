// Stand-in for the Compose runtime's top-level functions under a renamed name the Java code uses:
// set = Updater.set, updateChangedFlags.
package runtime;

import androidx.compose.runtime.JavaRuntime;

public final class ComposeUpdater {
    private ComposeUpdater() {
    }

    public static void set(Object setter, androidx.compose.runtime.Composer composer, Object value) {
        JavaRuntime.set(setter, composer, value);
    }

    public static int updateChangedFlags(int flags) {
        return JavaRuntime.updateChangedFlags(flags);
    }
}
