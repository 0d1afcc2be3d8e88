// R8 outlines of the app's data-class code.
package common;

public final class ComposableFactory {
    private ComposableFactory() {
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String appendAndClose(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String appendIntAndClose(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** One hashCode step: (hash + value.hashCode()) * multiplier. */
    public static int hashStep(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
