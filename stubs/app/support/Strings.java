// Stand-in for Compose UI's stringResource under a renamed name the Java code uses.
package app.support;

public final class Strings {
    private Strings() {
    }

    public static String stringResource(int id, androidx.compose.runtime.Composer composer) {
        return androidx.compose.ui.res.JavaStrings.get(id, composer);
    }
}
