// R8 outlines of the app's data-class code.
package compose;

public final class ComposableFactory {
    private ComposableFactory() {
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String appendToString(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** One hashCode step: (hash + value.hashCode()) * multiplier. */
    public static int mixString(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
