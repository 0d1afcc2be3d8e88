// Stand-in for Compose UI (not served for Android here): the layout node the composer builds a
// tree of. Here every pass builds a fresh tree of UiNode; the view stand-in turns it into views.
package androidx.compose.ui.node

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

interface ComposeUiNode {
    var measurePolicy: MeasurePolicy
    var modifier: Modifier
    var compositionLocalMap: CompositionLocalMap
    var compositeKeyHash: Int

    companion object {
        val Constructor: () -> ComposeUiNode = { UiNode() }
        val VirtualConstructor: () -> ComposeUiNode = { UiNode() }
        val SetModifier: ComposeUiNode.(Modifier) -> Unit = { this.modifier = it }
        val SetMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit = { this.measurePolicy = it }
        val SetResolvedCompositionLocals: ComposeUiNode.(CompositionLocalMap) -> Unit = { this.compositionLocalMap = it }
        val SetCompositeKeyHash: ComposeUiNode.(Int) -> Unit = { this.compositeKeyHash = it }
    }
}
