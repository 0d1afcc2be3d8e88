// R8 outline of the app's composables: the key-hash step of an inline layout node (write the
// current composite key hash to the node with its setter).
package l;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.JavaRuntime;

public final class F_2 {
    private F_2() {
    }

    public static void k(int hash, Composer composer, int value, Object setter) {
        JavaRuntime.set(setter, composer, value);
    }
}
