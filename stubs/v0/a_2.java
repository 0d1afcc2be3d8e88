// Stand-in for Compose UI's InlineClassHelper (androidx.compose.ui.internal) under the shortened
// name the app's copy of Compose's focus internals uses: b = throwIllegalStateException.
package v0;

public final class a_2 {
    private a_2() {
    }

    public static void b(String message) {
        throw new IllegalStateException(message);
    }
}
