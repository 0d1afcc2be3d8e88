// Stand-in for Compose UI (not served for Android here): alignments. Each carries the Android
// Gravity the view stand-in uses. They are also the names the Java code gives them (b0.i_2,
// b0.g_2 and ui.AxisAlignment for horizontal ones, b0.h_2 and app.ui.VerticalAlignment for vertical ones).
package androidx.compose.ui

import android.view.Gravity
import androidx.compose.runtime.Immutable

@Immutable
interface Alignment : b0.i_2 {
    /** The Android gravity of this alignment. */
    val gravity: Int

    @Immutable
    interface Horizontal : b0.g_2, ui.AxisAlignment {
        val gravity: Int
    }

    @Immutable
    interface Vertical : b0.h_2, app.ui.VerticalAlignment {
        val gravity: Int
    }

    companion object {
        val TopStart: Alignment = Alignment2D("TopStart", Gravity.TOP or Gravity.START)
        val TopCenter: Alignment = Alignment2D("TopCenter", Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        val TopEnd: Alignment = Alignment2D("TopEnd", Gravity.TOP or Gravity.END)
        val CenterStart: Alignment = Alignment2D("CenterStart", Gravity.CENTER_VERTICAL or Gravity.START)
        val Center: Alignment = Alignment2D("Center", Gravity.CENTER)
        val CenterEnd: Alignment = Alignment2D("CenterEnd", Gravity.CENTER_VERTICAL or Gravity.END)
        val BottomStart: Alignment = Alignment2D("BottomStart", Gravity.BOTTOM or Gravity.START)
        val BottomCenter: Alignment = Alignment2D("BottomCenter", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val BottomEnd: Alignment = Alignment2D("BottomEnd", Gravity.BOTTOM or Gravity.END)

        val Top: Vertical = VerticalAlignment("Top", Gravity.TOP)
        val CenterVertically: Vertical = VerticalAlignment("CenterVertically", Gravity.CENTER_VERTICAL)
        val Bottom: Vertical = VerticalAlignment("Bottom", Gravity.BOTTOM)

        val Start: Horizontal = HorizontalAlignment("Start", Gravity.START)
        val CenterHorizontally: Horizontal = HorizontalAlignment("CenterHorizontally", Gravity.CENTER_HORIZONTAL)
        val End: Horizontal = HorizontalAlignment("End", Gravity.END)
    }
}

private class Alignment2D(private val name: String, override val gravity: Int) : Alignment {
    override fun toString() = "Alignment.$name"
}

private class VerticalAlignment(private val name: String, override val gravity: Int) : Alignment.Vertical {
    override fun toString() = "Alignment.$name"
}

private class HorizontalAlignment(private val name: String, override val gravity: Int) : Alignment.Horizontal {
    override fun toString() = "Alignment.$name"
}
