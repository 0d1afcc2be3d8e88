// Stand-in for androidx.activity's ActivityResultContract (not served): how an input becomes the
// Intent that starts an activity, and how that activity's result comes back as an output.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    /** A result known without starting anything, or null. */
    public O getSynchronousResult(Context context, I input) {
        return null;
    }
}
