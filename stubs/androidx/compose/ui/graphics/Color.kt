// Stand-in for Compose UI graphics (not served for Android here): a colour, held as Android ARGB.
package androidx.compose.ui.graphics

import androidx.compose.runtime.Immutable

@Immutable
data class Color(val argb: Int) {
    val alpha: Float get() = ((argb ushr 24) and 0xff) / 255f
    val red: Float get() = ((argb ushr 16) and 0xff) / 255f
    val green: Float get() = ((argb ushr 8) and 0xff) / 255f
    val blue: Float get() = (argb and 0xff) / 255f

    fun copy(alpha: Float = this.alpha): Color =
        Color(((alpha * 255f + 0.5f).toInt().coerceIn(0, 255) shl 24) or (argb and 0xffffff))

    fun isSpecified(): Boolean = this != Unspecified
    override fun toString() = if (this == Unspecified) "Color.Unspecified" else "Color(#%08X)".format(argb)

    companion object {
        val Black = Color(0xFF000000.toInt())
        val DarkGray = Color(0xFF444444.toInt())
        val Gray = Color(0xFF888888.toInt())
        val LightGray = Color(0xFFCCCCCC.toInt())
        val White = Color(0xFFFFFFFF.toInt())
        val Red = Color(0xFFFF0000.toInt())
        val Green = Color(0xFF00FF00.toInt())
        val Blue = Color(0xFF0000FF.toInt())
        val Yellow = Color(0xFFFFFF00.toInt())
        val Transparent = Color(0)
        /** No colour given: the view keeps its own. (Transparent black with a marker bit pattern.) */
        val Unspecified = Color(0x00000001)
    }
}

/** Color(0xFFRRGGBB) as Compose writes it. */
fun Color(argb: Long): Color = Color(argb.toInt())

fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f): Color = Color(
    ((alpha * 255 + 0.5f).toInt() shl 24) or ((red * 255 + 0.5f).toInt() shl 16) or
        ((green * 255 + 0.5f).toInt() shl 8) or (blue * 255 + 0.5f).toInt(),
)

fun Color.toArgb(): Int = argb

val Color.isSpecified: Boolean get() = this != Color.Unspecified
