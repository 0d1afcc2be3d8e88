// R8 outline of the app's data-class hashCode.
package app.hashing;

public final class HashUtils {
    private HashUtils() {
    }

    /** One hashCode step: (hash + Boolean.hashCode(value)) * multiplier. */
    public static int combineHash(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
