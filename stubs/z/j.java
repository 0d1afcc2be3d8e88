// Stand-in for Compose foundation's Arrangement object under the shortened name the Java code uses:
// a = Start, c = Top, e = Center, f = SpaceBetween (the stand-in's own values).
package z;

import androidx.compose.foundation.layout.Arrangement;

public final class j {
    public static final b_2 a = Arrangement.INSTANCE.getStart();
    public static final b_2 c = Arrangement.INSTANCE.getTop();
    public static final b_2 e = Arrangement.INSTANCE.getCenter();
    public static final b_2 f = Arrangement.INSTANCE.getSpaceBetween();

    private j() {
    }
}
