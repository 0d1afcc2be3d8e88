// Stand-in for Compose foundation (not served for Android here): Column, a vertical LinearLayout.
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
import androidx.compose.ui.platform.WeightElement

@Composable
inline fun Column(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    Layout(
        content = { ColumnScopeInstance.content() },
        modifier = modifier,
        measurePolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment),
    )
}

/** The policy of a Column: a vertical LinearLayout. */
@Composable
fun columnMeasurePolicy(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal): MeasurePolicy =
    LinearSpec(
        vertical = true,
        spacing = verticalArrangement.spacing,
        gravity = verticalArrangement.verticalGravity or horizontalAlignment.gravity,
        spaceMode = verticalArrangement.spaceMode,
    )

@Stable
interface ColumnScope {
    @Stable
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier {
        require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
        // An infinite weight is passed on as it is here, unlike Compose, which caps it at
        // Float.MAX_VALUE.
        return this.then(LayoutWeightElement(weight, fill))
    }

    @Stable
    fun Modifier.align(alignment: Alignment.Horizontal): Modifier = this.then(AlignElement(alignment.gravity))
}

@Immutable
object ColumnScopeInstance : ColumnScope

/** Modifier.weight in a Row or Column. */
class LayoutWeightElement(weight: Float, fill: Boolean) : WeightElement(weight, fill)
