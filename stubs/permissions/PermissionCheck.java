// Stand-in for androidx.core's ContextCompat.checkSelfPermission (androidx.core is an AAR, not
// served) under the shortened name the code uses: PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
package permissions;

import android.content.Context;
import android.os.Process;

public final class PermissionCheck {
    private PermissionCheck() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) throw new NullPointerException("permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
