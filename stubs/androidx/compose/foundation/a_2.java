// Stand-in for Compose foundation's BackgroundKt and ClickableKt (R8-merged) under the shortened name
// the Java code uses: a(m, color, shape) = background, d(m, enabled, label, onClick, mask) =
// clickable (mask 1: enabled default, 2: label default).
package androidx.compose.foundation;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.platform.ClickableElement;

public final class a_2 {
    private a_2() {
    }

    public static Modifier a(Object modifier, long color, Object shape) {
        return BackgroundKt.background(JavaArgs.modifier(modifier, false), JavaArgs.color(color),
                shape == null ? ShapeKt.getRectangleShape() : (Shape) shape);
    }

    public static Modifier d(Object modifier, boolean enabled, String label, Object onClick, int mask) {
        return JavaArgs.modifier(modifier, false).then(new ClickableElement((mask & 1) != 0 || enabled, (mask & 2) != 0 ? null : label,
                JavaLeaves.action(onClick), null));
    }
}
