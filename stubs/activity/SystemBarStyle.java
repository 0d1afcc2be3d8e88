// Stand-in for androidx.activity's SystemBarStyle (not served): new SystemBarStyle(lightScrim,
// darkScrim, detectDarkMode), i.e. SystemBarStyle.auto(...): the bar's scrim colour for light and
// dark mode, and how dark mode is told from the resources.
package activity;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class SystemBarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final Function1<Resources, Boolean> detectDarkMode;

    public SystemBarStyle(int lightScrim, int darkScrim, Function1<Resources, Boolean> detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detectDarkMode = detectDarkMode;
    }

    /** The bar colour: the dark scrim in dark mode, else the light one. */
    public int getScrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }

    /** Below API 29 there is no contrast enforcement: a transparent light scrim gets a dark one. */
    public int getScrimWithEnforcedContrast(boolean isDark) {
        if (isDark) return darkScrim;
        return lightScrim == 0 ? darkScrim : lightScrim;
    }
}
