// Stand-in for androidx.activity:activity-compose's ComponentActivityKt (not served), under the
// name the code uses: setContent(activity, content) hands on to the Compose stand-in's setContent.
package content;

import android.app.Activity;

import kotlin.jvm.functions.Function2;

public final class ActivityCompose {
    private ActivityCompose() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setContent(Activity activity, Object content) {
        androidx.activity.compose.ComponentActivityKt.setContent(activity, (Function2) content);
    }
}
