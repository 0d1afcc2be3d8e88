// Stand-in for androidx.activity's SystemBarStyle.Companion default dark-mode detector (not
// served): detector.invoke(resources) is true when the configuration's night mode is on.
package activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class ScrimDefaults {
    private ScrimDefaults() {
    }

    public static final Function1<Resources, Boolean> detector = resources ->
            (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
}
