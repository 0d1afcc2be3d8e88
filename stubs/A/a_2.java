// Stand-in for Compose's InlineClassHelper.throwIllegalArgumentException under the shortened name
// the decompiled code uses.
package A;

public final class a_2 {
    private a_2() {
    }

    public static void a(String message) {
        throw new IllegalArgumentException(message);
    }
}
