// Stand-in for Compose material3's ColorScheme under a renamed name the Java code uses (misnamed):
// accent and error = error, onSurface, onSurfaceVariant. The one object of the Java names is M.Q_2.
package app.animation;

import static androidx.compose.material3.JavaArgs.color;

public class AppDimensions extends AppColorScheme {
    public final long accent;
    public final long error;
    public final long onSurface;
    public final long onSurfaceVariant;

    protected AppDimensions(androidx.compose.material3.ColorScheme scheme) {
        super(scheme);
        accent = color(scheme.getError());
        error = color(scheme.getError());
        onSurface = color(scheme.getOnSurface());
        onSurfaceVariant = color(scheme.getOnSurfaceVariant());
    }
}
