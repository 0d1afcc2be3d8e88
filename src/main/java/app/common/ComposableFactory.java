// R8 outlines of the app's data-class code.
package app.common;

public final class ComposableFactory {
    private ComposableFactory() {
    }

    /** One hashCode step: (hash + value.hashCode()) * multiplier. */
    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String appendAndFinish(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String appendIntAndFinish(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
