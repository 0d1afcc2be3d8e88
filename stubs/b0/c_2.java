// Stand-in for Compose UI's Alignment.Companion under the shortened name the Java code uses:
// d TopStart, e TopCenter, f TopEnd, h Center, k BottomCenter; m Top, n CenterVertically;
// p Start, q CenterHorizontally (the stand-in's own values).
package b0;

import androidx.compose.ui.Alignment;

public final class c_2 {
    public static final i_2 d = Alignment.Companion.getTopStart();
    public static final i_2 e = Alignment.Companion.getTopCenter();
    public static final i_2 f = Alignment.Companion.getTopEnd();
    public static final i_2 h = Alignment.Companion.getCenter();
    public static final i_2 k = Alignment.Companion.getBottomCenter();
    public static final h_2 m = Alignment.Companion.getTop();
    public static final h_2 n = Alignment.Companion.getCenterVertically();
    public static final g_2 p = Alignment.Companion.getStart();
    public static final g_2 q = Alignment.Companion.getCenterHorizontally();

    private c_2() {
    }
}
