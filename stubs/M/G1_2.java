// Stand-in for Compose material3's Typography under the shortened name the Java code uses: its
// styles in the fields R8 gave them, in the declaration order (a displayLarge … e headlineMedium,
// f headlineSmall, g titleLarge, h titleMedium, i titleSmall, j bodyLarge, k bodyMedium,
// l bodySmall, m labelLarge, n labelMedium, o labelSmall). It is also the renamed name
// app.animation.AppTypography. One object per theme typography.
package M;

import androidx.compose.material3.Typography;

import java.util.Map;
import java.util.WeakHashMap;

import J0.M_2;

public class G1_2 extends app.animation.AppTypography {
    private static final Map<Typography, G1_2> MADE = new WeakHashMap<>();

    public final M_2 a, b, c, d, e, f, g, h, i, j, k, l, m, n, o;

    private G1_2(Typography type) {
        super(type);
        a = type.getDisplayLarge();
        b = type.getDisplayMedium();
        c = type.getDisplaySmall();
        d = type.getHeadlineLarge();
        e = type.getHeadlineMedium();
        f = type.getHeadlineSmall();
        g = type.getTitleLarge();
        h = type.getTitleMedium();
        i = type.getTitleSmall();
        j = type.getBodyLarge();
        k = type.getBodyMedium();
        l = type.getBodySmall();
        m = type.getLabelLarge();
        n = type.getLabelMedium();
        o = type.getLabelSmall();
    }

    public static synchronized G1_2 of(Typography type) {
        G1_2 made = MADE.get(type);
        if (made == null) {
            made = new G1_2(type);
            MADE.put(type, made);
        }
        return made;
    }
}
