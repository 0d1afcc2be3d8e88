// R8 outlines of the app's data-class code.
package C;

public final class ComposableFactory {
    private ComposableFactory() {
    }

    /** One hashCode step: (hash + value.hashCode()) * multiplier. */
    public static int c(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String n(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String p(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
