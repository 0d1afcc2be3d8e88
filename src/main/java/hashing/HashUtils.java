// R8 outlines of the app's string concatenation (concat(value, prefix) is prefix + value) and
// data-class hashCode.
package hashing;

public final class HashUtils {
    private HashUtils() {
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /** One hashCode step: (hash + Boolean.hashCode(value)) * multiplier. */
    public static int mixBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** One hashCode step: (hash + Integer.hashCode(value)) * multiplier. */
    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
