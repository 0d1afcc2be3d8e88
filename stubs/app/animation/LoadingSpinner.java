// Stand-in for Compose material3's CircularProgressIndicator under a renamed name the Java code
// uses: show(...) is M.z0_2.a.
package app.animation;

import androidx.compose.runtime.Composer;

public final class LoadingSpinner {
    private LoadingSpinner() {
    }

    public static void show(Object modifier, long color, float strokeWidth, long trackColor, int strokeCap, Composer composer,
                            int changed, int mask) {
        M.z0_2.a(modifier, color, strokeWidth, trackColor, strokeCap, composer, changed, mask);
    }
}
