// Stand-in for kotlin.io.CloseableKt under a renamed name the decompiled code uses:
// closeFinally(closeable, cause) closes, adding a close failure to cause (use { } after a throw).
package app.io;

import java.io.Closeable;

public final class Closeables {
    private Closeables() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
