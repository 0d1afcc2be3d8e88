// R8 outlines of the app's data-class hashCode.
package util;

public final class HashUtils {
    private HashUtils() {
    }

    /** One hashCode step: (hash + Boolean.hashCode(value)) * multiplier. */
    public static int booleanHashStep(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** One hashCode step: (hash + Integer.hashCode(value)) * multiplier. */
    public static int intHashStep(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
