// R8 outlines of the app's data-class code.
package app.common;

public final class ComposableFactory {
    private ComposableFactory() {
    }

    /** One hashCode step: (hash + value.hashCode()) * multiplier. */
    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
