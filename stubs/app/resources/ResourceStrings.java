// Stand-in for Compose UI's stringResource under a renamed name the Java code uses: text(id) and
// formatted(id, args).
package app.resources;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.JavaStrings;

public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String text(int id, Composer composer) {
        return JavaStrings.get(id, composer);
    }

    public static String formatted(int id, Object[] args, Composer composer) {
        return JavaStrings.format(id, args, composer);
    }
}
