// Stand-in for Compose foundation (not served for Android here): Box, a FrameLayout.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.AlignElement
import androidx.compose.ui.platform.BoxSpec
import androidx.compose.ui.platform.SizeElement

@Composable
inline fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    // propagateMinConstraints is dropped by the policy here, while in Compose it passes the Box's
    // minimum size to its children.
    Layout(
        content = { BoxScopeInstance.content() },
        modifier = modifier,
        measurePolicy = maybeCachedBoxMeasurePolicy(contentAlignment, propagateMinConstraints),
    )
}

@Composable
fun Box(modifier: Modifier) {
    Layout(modifier, BoxSpec.TopStart)
}

/** The policy of a Box: a FrameLayout placing its children by [alignment]. */
fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
    if (alignment == Alignment.TopStart) BoxSpec.TopStart else BoxSpec(alignment)

@Immutable
interface BoxScope {
    @Stable
    fun Modifier.align(alignment: Alignment): Modifier = this.then(AlignElement(alignment.gravity))

    @Stable
    fun Modifier.matchParentSize(): Modifier = this.then(SizeElement(fillWidth = 1f, fillHeight = 1f))
}

object BoxScopeInstance : BoxScope
