// Stand-in for Compose UI (not served for Android here): what LayoutNode is to real Compose, a node
// of the tree one composition pass emits. Its measure policy says what view shows it (see
// androidx.compose.ui.platform.ViewSpec); its children are the nodes emitted inside it.
package androidx.compose.ui.node

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.BoxSpec

class UiNode() : ComposeUiNode {
    constructor(policy: MeasurePolicy, modifier: Modifier = Modifier) : this() {
        this.measurePolicy = policy
        this.modifier = modifier
    }

    override var measurePolicy: MeasurePolicy = BoxSpec.TopStart
    override var modifier: Modifier = Modifier
    override var compositionLocalMap: CompositionLocalMap = CompositionLocalMap.Empty
    override var compositeKeyHash: Int = 0
    val children: MutableList<UiNode> = ArrayList()

    fun addChild(child: UiNode) {
        children.add(child)
    }

    override fun toString(): String = buildString { dump(this, "") }

    private fun dump(out: StringBuilder, indent: String) {
        out.append(indent).append(measurePolicy).append(' ').append(modifier).append('\n')
        for (c in children) c.dump(out, "$indent  ")
    }
}
