// Stand-in for Compose UI (not served for Android here): density-independent lengths and text
// sizes. Plain classes here (no value classes), so that Java reaches every function by its name.
package androidx.compose.ui.unit

import androidx.compose.runtime.Immutable

@Immutable
data class Dp(val value: Float) : Comparable<Dp> {
    operator fun plus(other: Dp) = Dp(value + other.value)
    operator fun minus(other: Dp) = Dp(value - other.value)
    operator fun times(other: Float) = Dp(value * other)
    operator fun times(other: Int) = Dp(value * other)
    operator fun div(other: Float) = Dp(value / other)
    operator fun div(other: Int) = Dp(value / other)
    operator fun unaryMinus() = Dp(-value)
    override fun compareTo(other: Dp) = value.compareTo(other.value)
    override fun toString() = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"

    companion object {
        val Hairline = Dp(0f)
        val Infinity = Dp(Float.POSITIVE_INFINITY)
        val Unspecified = Dp(Float.NaN)
    }
}

inline val Int.dp: Dp get() = Dp(this.toFloat())
inline val Float.dp: Dp get() = Dp(this)
inline val Double.dp: Dp get() = Dp(this.toFloat())

/** A text size in sp (or em, not used here). */
@Immutable
data class TextUnit(val value: Float) {
    override fun toString() = if (value.isNaN()) "TextUnit.Unspecified" else "$value.sp"

    companion object {
        val Unspecified = TextUnit(Float.NaN)
    }
}

inline val Int.sp: TextUnit get() = TextUnit(this.toFloat())
inline val Float.sp: TextUnit get() = TextUnit(this)
inline val Double.sp: TextUnit get() = TextUnit(this.toFloat())
