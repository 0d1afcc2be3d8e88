// Stand-in for Compose foundation's Arrangement.spacedBy(dp) (SpacedAligned) under the shortened name
// the Java code uses: new z.g_2(dp), children packed at the start with [dp] between them.
package z;

import android.view.Gravity;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.unit.Dp;

public class g_2 implements Arrangement.HorizontalOrVertical {
    private final Dp space;

    public g_2(float dp) {
        this.space = new Dp(dp);
    }

    @Override
    public Dp getSpacing() {
        return space;
    }

    @Override
    public int getHorizontalGravity() {
        return Gravity.START;
    }

    @Override
    public int getVerticalGravity() {
        return Gravity.TOP;
    }

    @Override
    public int getSpaceMode() {
        return 0;
    }

    @Override
    public String toString() {
        return "Arrangement#spacedBy(" + space + ")";
    }
}
