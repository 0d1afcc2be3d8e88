/*
 * Decodes image bytes held in an ImageSource and shrinks the result so its longer side is at most
 * 1600 pixels. It then re-encodes the image as JPEG at quality 85 and returns the new bytes, or
 * null when decoding fails. The work runs inside invokeSuspend with no suspension point, so each
 * run completes in one step.
 */
package app.onboarding;

import android.graphics.Bitmap;

import app.coroutines.Continuation;
import app.coroutines.CoroutineSingletons;
import app.coroutines.SuspendLambda;
import app.functions.TwoArgFunction;
import app.util.ImageSource;
import kotlin.jvm.internal.Intrinsics;
import app.util.ResultKt;
import app.util.Unit;

import java.io.ByteArrayOutputStream;

public final class ChatStore extends SuspendLambda implements TwoArgFunction {
    public final /* synthetic */ ImageSource $imageSource;

    public ChatStore(ImageSource<byte[]> imageSource, Continuation $completion) {
        super(2, $completion);
        this.$imageSource = imageSource;
    }

    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh copy bound to the given continuation and runs it at once. create ignores
        // the first argument.
        return ((ChatStore) create((Continuation) p2, p1)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Continuation completion, Object obj) {
        return new ChatStore(this.$imageSource, completion);
    }

    public final Object invokeSuspend(Object $result) {
        Bitmap bitmap;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        // Decoding gets the same 1600 limit as the scaling step below. A null bitmap ends the task
        // with a null result rather than an exception.
        Bitmap bitmap2 = ChatComposablesKt.decodeSampledBitmap(1600, (byte[]) this.$imageSource.bytes);
        if (bitmap2 == null) {
            return null;
        }
        // Ratio of the limit to the longer side, capped at 1. A 3200x2400 image gives 1600/3200 =
        // 0.5 and becomes 1600x1200; an 800x600 image gives 2.0, capped to 1, and is kept as is.
        float scale = Math.min(1.0f, ((float) 1600) / ((float) Math.max(bitmap2.getWidth(), bitmap2.getHeight())));
        if (scale < 1.0f) {
            // The int casts truncate the target sizes, and the final true requests filtered
            // scaling.
            bitmap = Bitmap.createScaledBitmap(bitmap2, (int) (((float) bitmap2.getWidth()) * scale), (int) (((float) bitmap2.getHeight()) * scale), true);
            Intrinsics.checkNotNull(bitmap);
        } else {
            bitmap = bitmap2;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compression writes into an in-memory buffer, so the returned array holds the whole
        // encoded JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
