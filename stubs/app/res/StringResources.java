// Stand-in for Compose UI's stringResource under another renamed name the Java code uses:
// getString(id, composer); the one composer object answers to every composer name.
package app.res;

public final class StringResources {
    private StringResources() {
    }

    public static String getString(int id, app.compose.Composer composer) {
        return androidx.compose.ui.res.JavaStrings.get(id, (androidx.compose.runtime.Composer) composer);
    }
}
