// Stand-in for Compose material3's ColorScheme under the shortened name the Java code uses: its
// colours as the Java code's bare longs (see JavaArgs), in the fields R8 gave them (a primary,
// r surfaceVariant, s onSurfaceVariant, w error, A outline, B outlineVariant…). It is also the
// renamed colour-scheme names (app.animation.AppDimensions, AppColorScheme) and what
// ButtonComponent.colors(c) gives (errorColor(), mutedColor()). One object per theme scheme.
package M;

import static androidx.compose.material3.JavaArgs.color;

import androidx.compose.material3.ColorScheme;

import java.util.Map;
import java.util.WeakHashMap;

public class Q_2 extends app.animation.AppDimensions {
    private static final Map<ColorScheme, Q_2> MADE = new WeakHashMap<>();

    public final long a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C;

    private Q_2(ColorScheme scheme) {
        super(scheme);
        a = color(scheme.getPrimary());
        b = color(scheme.getOnPrimary());
        c = color(scheme.getPrimaryContainer());
        d = color(scheme.getOnPrimaryContainer());
        e = color(scheme.getInversePrimary());
        f = color(scheme.getSecondary());
        g = color(scheme.getOnSecondary());
        h = color(scheme.getSecondaryContainer());
        i = color(scheme.getOnSecondaryContainer());
        j = color(scheme.getTertiary());
        k = color(scheme.getOnTertiary());
        l = color(scheme.getTertiaryContainer());
        m = color(scheme.getOnTertiaryContainer());
        n = color(scheme.getBackground());
        o = color(scheme.getOnBackground());
        p = color(scheme.getSurface());
        q = color(scheme.getOnSurface());
        r = color(scheme.getSurfaceVariant());
        s = color(scheme.getOnSurfaceVariant());
        t = color(scheme.getSurfaceTint());
        u = color(scheme.getInverseSurface());
        v = color(scheme.getInverseOnSurface());
        w = color(scheme.getError());
        x = color(scheme.getOnError());
        y = color(scheme.getErrorContainer());
        z = color(scheme.getOnErrorContainer());
        A = color(scheme.getOutline());
        B = color(scheme.getOutlineVariant());
        C = color(scheme.getScrim());
    }

    public static synchronized Q_2 of(ColorScheme scheme) {
        Q_2 made = MADE.get(scheme);
        if (made == null) {
            made = new Q_2(scheme);
            MADE.put(scheme, made);
        }
        return made;
    }

    public long errorColor() {
        return w;
    }

    public long mutedColor() {
        return s;
    }
}
