// Stand-in for Compose UI's StringResources (not served for Android here): no real counterpart;
// stringResource as the Java code's shortened and renamed names hand on to it: the string of the
// composition's context (LocalContext), with format arguments.
package androidx.compose.ui.res;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class JavaStrings {
    private JavaStrings() {
    }

    public static String get(int id, Composer composer) {
        Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        return context.getResources().getString(id);
    }

    public static String format(int id, Object[] args, Composer composer) {
        Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        return context.getResources().getString(id, args);
    }
}
