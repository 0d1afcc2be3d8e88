// Stand-in for the Compose outline of an inline layout node's key-hash step under a renamed name the
// Java code uses: update(hash, composer, value, setter) writes the composite key hash with its setter.
package app.outline;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.JavaRuntime;

public final class KeyHashUpdates {
    private KeyHashUpdates() {
    }

    public static void update(int hash, Composer composer, int value, Object setter) {
        JavaRuntime.set(setter, composer, value);
    }
}
