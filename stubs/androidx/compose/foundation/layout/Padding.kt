// Stand-in for Compose foundation (not served for Android here): padding modifiers and PaddingValues.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.PaddingElement
import androidx.compose.ui.unit.Dp

@Stable
fun Modifier.padding(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): Modifier =
    this.then(PaddingElement(start, top, end, bottom))

@Stable
fun Modifier.padding(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): Modifier =
    this.then(PaddingElement(horizontal, vertical, horizontal, vertical))

@Stable
fun Modifier.padding(all: Dp): Modifier = this.then(PaddingElement(all, all, all, all))

@Stable
fun Modifier.padding(paddingValues: PaddingValues): Modifier = this.then(
    PaddingElement(
        paddingValues.calculateStartPadding(),
        paddingValues.calculateTopPadding(),
        paddingValues.calculateEndPadding(),
        paddingValues.calculateBottomPadding(),
    ),
)

@Stable
fun Modifier.absolutePadding(left: Dp = Dp(0f), top: Dp = Dp(0f), right: Dp = Dp(0f), bottom: Dp = Dp(0f)): Modifier =
    this.then(PaddingElement(left, top, right, bottom))

/** Padding on four sides (Scaffold's content padding, contentPadding of lists and buttons). */
@Stable
interface PaddingValues : z.H_2 {
    fun calculateStartPadding(): Dp
    fun calculateTopPadding(): Dp
    fun calculateEndPadding(): Dp
    fun calculateBottomPadding(): Dp
}

@Immutable
private data class PaddingValuesImpl(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp) : PaddingValues {
    override fun calculateStartPadding() = start
    override fun calculateTopPadding() = top
    override fun calculateEndPadding() = end
    override fun calculateBottomPadding() = bottom
}

@Stable
fun PaddingValues(all: Dp): PaddingValues = PaddingValuesImpl(all, all, all, all)

@Stable
fun PaddingValues(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): PaddingValues =
    PaddingValuesImpl(horizontal, vertical, horizontal, vertical)

@Stable
fun PaddingValues(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): PaddingValues =
    PaddingValuesImpl(start, top, end, bottom)

/** padding(all) with the length as a bare float (Java's form of a Dp); hidden from Kotlin. */
@Deprecated("For the Java code, which passes Dp as a float", level = DeprecationLevel.HIDDEN)
fun Modifier.padding(all: Float): Modifier = padding(Dp(all))

/**
 * padding(start, top, end, bottom) as the Java code calls it: bare floats and a mask whose bit i
 * says the i-th length took its default (0); hidden from Kotlin.
 */
@Deprecated("For the Java code, which passes Dp as a float", level = DeprecationLevel.HIDDEN)
@JvmName("padding\$default")
fun Modifier.paddingWithMask(start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
    padding(
        Dp(if (mask and 1 != 0) 0f else start),
        Dp(if (mask and 2 != 0) 0f else top),
        Dp(if (mask and 4 != 0) 0f else end),
        Dp(if (mask and 8 != 0) 0f else bottom),
    )
