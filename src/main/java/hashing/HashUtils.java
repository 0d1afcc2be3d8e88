// R8 outline of the app's string concatenation: concat(value, prefix) is prefix + value.
package hashing;

public final class HashUtils {
    private HashUtils() {
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
