// R8 outlines of the app's composables: the key-hash step of an inline layout node.
package app.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.JavaRuntime;

public final class HashUtils {
    private HashUtils() {
    }

    public static void applyNode(int hash, Composer composer, int value, Object setter) {
        JavaRuntime.set(setter, composer, value);
    }

    public static void applyCompositeKeyHash(int hash, Composer composer, int value, Object setter) {
        JavaRuntime.set(setter, composer, value);
    }
}
