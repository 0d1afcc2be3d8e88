// Stand-in for Compose UI (not served for Android here): the modifier elements the view stand-in
// reads, in one place (the modifier functions that make them live under their Compose packages).
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Padding (Modifier.padding and friends). */
class PaddingElement(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp) : Modifier.Element {
    override fun toString() = "padding($start, $top, $end, $bottom)"
}

/** A size constraint: fill a fraction of the parent, or exact/min/max lengths per axis. */
open class SizeElement(
    val fillWidth: Float = Float.NaN,
    val fillHeight: Float = Float.NaN,
    val width: Dp = Dp.Unspecified,
    val height: Dp = Dp.Unspecified,
    val minWidth: Dp = Dp.Unspecified,
    val maxWidth: Dp = Dp.Unspecified,
    val minHeight: Dp = Dp.Unspecified,
    val maxHeight: Dp = Dp.Unspecified,
) : Modifier.Element {
    override fun toString() = buildString {
        append("size(")
        if (!fillWidth.isNaN()) append("fillWidth=$fillWidth ")
        if (!fillHeight.isNaN()) append("fillHeight=$fillHeight ")
        if (!width.value.isNaN()) append("w=$width ")
        if (!height.value.isNaN()) append("h=$height ")
        if (!maxWidth.value.isNaN()) append("maxW=$maxWidth ")
        append(")")
    }
}

/** The share of the free space in a Row or Column. */
open class WeightElement(val weight: Float, val fill: Boolean) : Modifier.Element {
    override fun toString() = "weight($weight)"
}

/** Where a child sits in its Box, Row or Column (an Android Gravity). */
class AlignElement(val gravity: Int) : Modifier.Element {
    override fun toString() = "align($gravity)"
}

class BackgroundElement(val color: Color, val shape: Shape?) : Modifier.Element {
    override fun toString() = "background($color)"
}

class ClickableElement(
    val enabled: Boolean,
    val onClickLabel: String?,
    val onClick: () -> Unit,
    val onLongClick: (() -> Unit)? = null,
) : Modifier.Element {
    override fun toString() = "clickable(enabled=$enabled)"
}

class ToggleableElement(
    val value: Boolean,
    val enabled: Boolean,
    val onValueChange: (Boolean) -> Unit,
) : Modifier.Element {
    override fun toString() = "toggleable($value, enabled=$enabled)"
}

/** Scrolling content: vertical or horizontal. */
class ScrollElement(val vertical: Boolean, val state: Any?) : Modifier.Element {
    override fun toString() = if (vertical) "verticalScroll" else "horizontalScroll"
}

/** Any element the view stand-in carries without showing it (border, insets, focus…). */
class CarriedElement(val name: String, val value: Any? = null) : Modifier.Element {
    override fun toString() = name
}
