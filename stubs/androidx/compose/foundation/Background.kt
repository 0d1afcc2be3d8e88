// Stand-in for Compose foundation (not served for Android here): background and border modifiers.
package androidx.compose.foundation

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.BackgroundElement
import androidx.compose.ui.platform.CarriedElement
import androidx.compose.ui.unit.Dp

@Stable
fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier =
    this.then(BackgroundElement(color, if (shape === RectangleShape) null else shape))

/**
 * Alpha is ignored and a non-solid brush is only carried, not drawn, whereas Compose draws the
 * brush at that alpha.
 */
@Stable
fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1f): Modifier =
    if (brush is SolidColor) background(brush.value, shape) else this.then(CarriedElement("background", brush))

/** Modifier.border (carried, not drawn). */
class BorderModifierNodeElement(val width: Dp, val brush: Brush, val shape: Shape) : Modifier.Element {
    override fun toString() = "border"
}

@Stable
fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape): Modifier =
    this.then(CarriedElement("border", BorderModifierNodeElement(width, SolidColor(color), shape)))

@Stable
fun Modifier.border(width: Dp, brush: Brush, shape: Shape): Modifier =
    this.then(CarriedElement("border", BorderModifierNodeElement(width, brush, shape)))
