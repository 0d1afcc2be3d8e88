// Stand-in for Compose foundation's RoundedCornerShapeKt under the shortened name the Java code
// uses: [a] = CircleShape, a(dp) = RoundedCornerShape(dp).
package F;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

public final class e_2 {
    public static final RoundedCornerShape a = RoundedCornerShapeKt.getCircleShape();

    private e_2() {
    }

    public static RoundedCornerShape a(float radius) {
        return RoundedCornerShapeKt.RoundedCornerShape(new androidx.compose.ui.unit.Dp(radius));
    }
}
