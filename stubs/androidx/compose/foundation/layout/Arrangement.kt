// Stand-in for Compose foundation (not served for Android here): arrangements of the children of a
// Row or Column along the main axis. Each carries the Android gravity and spacing the view
// stand-in uses. Both kinds are also the names the Java code gives them (z.b_2,
// app.layout.VerticalArrangement).
package androidx.compose.foundation.layout

import android.view.Gravity
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

@Immutable
object Arrangement {
    @Stable
    interface Horizontal : z.b_2, app.layout.VerticalArrangement {
        /** Gap between children. */
        val spacing: Dp get() = Dp(0f)

        /** Android gravity along a row. */
        val horizontalGravity: Int

        /** 0 packed, 1 space between, 2 space around, 3 space evenly. */
        val spaceMode: Int get() = 0
    }

    @Stable
    interface Vertical : z.b_2, app.layout.VerticalArrangement {
        val spacing: Dp get() = Dp(0f)

        /** Android gravity along a column. */
        val verticalGravity: Int
        val spaceMode: Int get() = 0
    }

    @Stable
    interface HorizontalOrVertical : Horizontal, Vertical {
        override val spacing: Dp get() = Dp(0f)
        override val spaceMode: Int get() = 0
    }

    private class Named(
        private val name: String,
        override val horizontalGravity: Int,
        override val verticalGravity: Int,
        override val spaceMode: Int = 0,
        override val spacing: Dp = Dp(0f),
    ) : HorizontalOrVertical {
        override fun toString() = "Arrangement#$name"
    }

    val Start: Horizontal = Named("Start", Gravity.START, Gravity.TOP)
    val End: Horizontal = Named("End", Gravity.END, Gravity.BOTTOM)
    val Top: Vertical = Named("Top", Gravity.START, Gravity.TOP)
    val Bottom: Vertical = Named("Bottom", Gravity.END, Gravity.BOTTOM)
    val Center: HorizontalOrVertical = Named("Center", Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL)
    val SpaceEvenly: HorizontalOrVertical = Named("SpaceEvenly", Gravity.START, Gravity.TOP, 3)
    val SpaceBetween: HorizontalOrVertical = Named("SpaceBetween", Gravity.START, Gravity.TOP, 1)
    val SpaceAround: HorizontalOrVertical = Named("SpaceAround", Gravity.START, Gravity.TOP, 2)

    fun spacedBy(space: Dp): HorizontalOrVertical = Named("spacedBy($space)", Gravity.START, Gravity.TOP, 0, space)

    fun spacedBy(space: Dp, alignment: Alignment.Horizontal): Horizontal =
        Named("spacedBy($space, $alignment)", alignment.gravity, Gravity.TOP, 0, space)

    fun spacedBy(space: Dp, alignment: Alignment.Vertical): Vertical =
        Named("spacedBy($space, $alignment)", Gravity.START, alignment.gravity, 0, space)
}
