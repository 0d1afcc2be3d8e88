// Stand-in for Compose material3's ColorScheme under a renamed name the Java code uses:
// secondaryText = onSurfaceVariant. The one colour-scheme object of the Java names is M.Q_2.
package app.animation;

public class AppColorScheme {
    public final long secondaryText;

    protected AppColorScheme(androidx.compose.material3.ColorScheme scheme) {
        secondaryText = androidx.compose.material3.JavaArgs.color(scheme.getOnSurfaceVariant());
    }
}
