// Stand-in for Compose UI (not served for Android here): Layout, the composable that emits one
// node with a measure policy and a modifier, its content's nodes as children.
package androidx.compose.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

@Composable
inline fun Layout(
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    measurePolicy: MeasurePolicy,
) {
    val composer = currentComposer
    val materialized = materializeModifier(composer, modifier)
    composer.startNode()
    composer.createNode(ComposeUiNode.Constructor)
    composer.apply(measurePolicy, ComposeUiNode.SetMeasurePolicy)
    composer.apply(materialized, ComposeUiNode.SetModifier)
    composer.apply(composer.compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
    content()
    composer.endNode()
}

/** A node without content. */
@Composable
inline fun Layout(modifier: Modifier = Modifier, measurePolicy: MeasurePolicy) {
    val composer = currentComposer
    val materialized = materializeModifier(composer, modifier)
    composer.startNode()
    composer.createNode(ComposeUiNode.Constructor)
    composer.apply(measurePolicy, ComposeUiNode.SetMeasurePolicy)
    composer.apply(materialized, ComposeUiNode.SetModifier)
    composer.apply(composer.compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
    composer.endNode()
}
