// Stand-in for Compose's InlineClassHelper.throwIllegalArgumentException under a renamed name the
// Java code uses.
package app.checks;

public final class Requirements {
    private Requirements() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
