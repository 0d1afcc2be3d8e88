// Stand-in for Compose UI's stringResource under a renamed name the Java code uses: string(id, c).
package app.resources;

public final class StringResources {
    private StringResources() {
    }

    public static String string(int id, androidx.compose.runtime.Composer composer) {
        return androidx.compose.ui.res.JavaStrings.get(id, composer);
    }
}
