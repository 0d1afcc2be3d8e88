// Stand-in for androidx.core's ContextCompat (androidx.core is an AAR, not served): the permission
// check, handed to the context.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
