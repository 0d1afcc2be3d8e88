// Stand-in for Compose UI graphics' ColorKt and RectangleShapeKt (R8-merged) under the shortened
// name the Java code uses: c(argb) = Color(argb) as the Java code's bare long, [a] = RectangleShape.
package i0;

import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.ShapeKt;

public final class C_2 {
    public static final Shape a = ShapeKt.getRectangleShape();

    private C_2() {
    }

    public static long c(long argb) {
        return androidx.compose.material3.JavaArgs.argb(argb);
    }
}
