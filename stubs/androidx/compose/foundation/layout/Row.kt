// Stand-in for Compose foundation (not served for Android here): Row, a horizontal LinearLayout.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.AlignElement
import androidx.compose.ui.platform.LinearSpec

@Composable
inline fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit,
) {
    Layout(
        content = { RowScopeInstance.content() },
        modifier = modifier,
        measurePolicy = rowMeasurePolicy(horizontalArrangement, verticalAlignment),
    )
}

/** The policy of a Row: a horizontal LinearLayout. */
@Composable
fun rowMeasurePolicy(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical): MeasurePolicy =
    LinearSpec(
        vertical = false,
        spacing = horizontalArrangement.spacing,
        gravity = horizontalArrangement.horizontalGravity or verticalAlignment.gravity,
        spaceMode = horizontalArrangement.spaceMode,
    )

@Stable
interface RowScope {
    @Stable
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier {
        require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
        return this.then(LayoutWeightElement(weight, fill))
    }

    @Stable
    fun Modifier.align(alignment: Alignment.Vertical): Modifier = this.then(AlignElement(alignment.gravity))
}

@Immutable
object RowScopeInstance : RowScope
