// Stand-in for Compose foundation (not served for Android here): rounded shapes. The view
// stand-in rounds backgrounds with the first corner's radius.
package androidx.compose.foundation.shape

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.ViewRenderer
import androidx.compose.ui.unit.Dp

@Immutable
open class CornerShape internal constructor(
    /** A radius in dp, or NaN with [percent] given. */
    val radius: Dp,
    val percent: Int,
) : Shape {
    /** The radius in px (a percentage is taken of 48dp, the size of a typical round badge). */
    fun radiusPx(renderer: ViewRenderer): Float =
        if (!radius.value.isNaN()) renderer.px(radius).toFloat() else renderer.px(48f * percent / 100f).toFloat()

    override fun toString() = if (!radius.value.isNaN()) "RoundedCornerShape($radius)" else "RoundedCornerShape($percent%)"
}

@Immutable
class RoundedCornerShape internal constructor(radius: Dp, percent: Int) : CornerShape(radius, percent)

fun RoundedCornerShape(size: Dp): RoundedCornerShape = RoundedCornerShape(size, 0)

fun RoundedCornerShape(percent: Int): RoundedCornerShape = RoundedCornerShape(Dp.Unspecified, percent)

fun RoundedCornerShape(
    topStart: Dp = Dp(0f),
    topEnd: Dp = Dp(0f),
    bottomEnd: Dp = Dp(0f),
    bottomStart: Dp = Dp(0f),
): RoundedCornerShape = RoundedCornerShape(topStart, 0)

val CircleShape: RoundedCornerShape = RoundedCornerShape(50)
