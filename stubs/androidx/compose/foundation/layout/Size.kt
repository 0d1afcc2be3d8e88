// Stand-in for Compose foundation (not served for Android here): size modifiers.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SizeElement
import androidx.compose.ui.unit.Dp

/** fillMaxWidth / fillMaxHeight / fillMaxSize. */
class FillElement(fillWidth: Float, fillHeight: Float) : SizeElement(fillWidth = fillWidth, fillHeight = fillHeight)

/** The element of fillMaxSize(), as the Java code takes it. */
@JvmField
val FillWholeMaxSize: FillElement = FillElement(1f, 1f)

@JvmField
val FillWholeMaxWidth: FillElement = FillElement(1f, Float.NaN)

@JvmField
val FillWholeMaxHeight: FillElement = FillElement(Float.NaN, 1f)

@Stable
@JvmOverloads
fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = this.then(FillElement(fraction, Float.NaN))

@Stable
fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = this.then(FillElement(Float.NaN, fraction))

@Stable
fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = this.then(FillElement(fraction, fraction))

@Stable
fun Modifier.width(width: Dp): Modifier = this.then(SizeElement(width = width))

@Stable
fun Modifier.height(height: Dp): Modifier = this.then(SizeElement(height = height))

@Stable
fun Modifier.size(size: Dp): Modifier = this.then(SizeElement(width = size, height = size))

@Stable
fun Modifier.size(width: Dp, height: Dp): Modifier = this.then(SizeElement(width = width, height = height))

/**
 * Same as size here; in Compose requiredSize keeps exactly this size even when the incoming
 * constraints are tighter.
 */
@Stable
fun Modifier.requiredSize(size: Dp): Modifier = size(size)

@Stable
fun Modifier.requiredWidth(width: Dp): Modifier = width(width)

@Stable
fun Modifier.requiredHeight(height: Dp): Modifier = height(height)

@Stable
fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier =
    this.then(SizeElement(minWidth = min, maxWidth = max))

@Stable
fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier =
    this.then(SizeElement(minHeight = min, maxHeight = max))

@Stable
fun Modifier.sizeIn(
    minWidth: Dp = Dp.Unspecified,
    minHeight: Dp = Dp.Unspecified,
    maxWidth: Dp = Dp.Unspecified,
    maxHeight: Dp = Dp.Unspecified,
): Modifier = this.then(SizeElement(minWidth = minWidth, maxWidth = maxWidth, minHeight = minHeight, maxHeight = maxHeight))

@Stable
fun Modifier.defaultMinSize(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified): Modifier =
    this.then(SizeElement(minWidth = minWidth, minHeight = minHeight))

/**
 * Returns the modifier unchanged; in Compose the content may measure below the incoming minimum
 * and is centered in the leftover space.
 */
@Stable
fun Modifier.wrapContentSize(): Modifier = this

@Stable
fun Modifier.wrapContentWidth(): Modifier = this

@Stable
fun Modifier.wrapContentHeight(): Modifier = this

/** size(dp) with the length as a bare float (Java's form of a Dp). */
fun Modifier.size(size: Float): Modifier = size(Dp(size))
