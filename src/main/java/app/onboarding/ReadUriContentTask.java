/*
 * Reads a content URI through a ContentResolver into memory and returns its MIME type paired with
 * the bytes. It returns null when no stream can be opened or any exception occurs. The read loop
 * keeps at most 26214401 bytes, so a result of exactly that length means the source held more than
 * 26214400.
 */
package app.onboarding;

import android.content.ContentResolver;
import android.net.Uri;

import app.coroutines.Continuation;
import app.coroutines.CoroutineSingletons;
import app.coroutines.SuspendLambda;
import app.functions.TwoArgFunction;
import app.io.Closeables;
import kotlin.jvm.internal.Intrinsics;
import app.util.Pair;
import app.util.ResultKt;
import app.util.Unit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class ReadUriContentTask extends SuspendLambda implements TwoArgFunction {
    public final /* synthetic */ ContentResolver $contentResolver;
    public final /* synthetic */ Uri $uri;

    public ReadUriContentTask(ContentResolver $contentResolver2, Uri $uri2, Continuation $completion) {
        super(2, $completion);
        this.$contentResolver = $contentResolver2;
        this.$uri = $uri2;
    }

    public final Object invoke(Object p1, Object p2) {
        return ((ReadUriContentTask) create((Continuation) p2, p1)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Continuation completion, Object obj) {
        return new ReadUriContentTask(this.$contentResolver, this.$uri, completion);
    }

    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        try {
            String type = this.$contentResolver.getType(this.$uri);
            // A missing type falls back to the generic binary type instead of failing.
            if (type == null) {
                type = "application/octet-stream";
            }
            InputStream stream = this.$contentResolver.openInputStream(this.$uri);
            byte[] bytes;
            if (stream == null) {
                bytes = null;
            } else {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Data is copied in 16 KiB chunks through this reusable buffer.
                    byte[] buffer = new byte[16384];
                    // Reads at most one byte past the 25 MiB cap
                    while (out.size() <= 26214400) {
                        // Each read is clipped to what still fits under 26214401. With 26214390
                        // bytes buffered, at most 11 are requested; after they arrive, out.size()
                        // exceeds 26214400 and the loop stops.
                        int read = stream.read(buffer, 0, Math.min(16384, 26214401 - out.size()));
                        // End of stream returns -1 and stops the loop. A zero-length request
                        // cannot occur while the loop condition holds, because the limit is then
                        // at least 1.
                        if (read <= 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    bytes = out.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
                } catch (Throwable th) {
                    // Closes the stream while keeping the original error, then rethrows it so the
                    // outer catch turns it into null.
                    Closeables.closeFinally(stream, th);
                    throw th;
                }
                // On the normal path the stream is closed only after the bytes have been copied
                // out.
                stream.close();
            }
            if (bytes == null) {
                return null;
            }
            return new Pair(type, bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
