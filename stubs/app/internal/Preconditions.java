// Stand-in for Compose's InlineClassHelper.throwIllegalArgumentException under a renamed name the
// decompiled code uses.
package app.internal;

public final class Preconditions {
    private Preconditions() {
    }

    public static void check(String message) {
        throw new IllegalArgumentException(message);
    }
}
