// Stand-in for Compose UI (not served for Android here): no real Compose counterpart; this is how
// the stand-in shows a node. A node's measure policy is a ViewSpec that makes and updates the
// Android view for it; ViewRenderer reuses views by position and kind from pass to pass.
package androidx.compose.ui.platform

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.UiNode

abstract class ViewSpec : MeasurePolicy {
    /** A view made for a node of one kind is reused for the next node of the same kind at its place. */
    open fun kind(node: UiNode): Any = javaClass

    abstract fun createView(context: Context, node: UiNode): View

    /** Updates [view] to show [node] (texts, values, listeners calling the node's newest lambdas). */
    abstract fun bindView(view: View, node: UiNode, renderer: ViewRenderer)

    /** Whether the node's children become child views (in [childContainer]); else the spec reads them. */
    open val hostsChildren: Boolean get() = false

    open fun childContainer(view: View): ViewGroup = view as ViewGroup

    /** Shown in the composition's overlay layer, above the content (dialogs). */
    open val overlay: Boolean get() = false

    /** Whether the spec handles clicks itself (the modifier's clickable is then not applied). */
    open val ownsClicks: Boolean get() = false

    /** Whether the spec draws its own background (the modifier's background is then not applied). */
    open val ownsBackground: Boolean get() = false

    /** Size along each axis when the modifier gives none (a LayoutParams value or px). */
    open fun defaultWidth(node: UiNode, renderer: ViewRenderer): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    open fun defaultHeight(node: UiNode, renderer: ViewRenderer): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    companion object {
        /**
         * Whether [node] fills its parent's width: fillMaxWidth, or a layout without a width of its
         * own around a child that fills (as in Compose, where such a child makes its row or column
         * take the whole width offered).
         */
        fun fillsWidth(node: UiNode): Boolean = fills(node, true)

        fun fillsHeight(node: UiNode): Boolean = fills(node, false)

        private fun fills(node: UiNode, width: Boolean): Boolean {
            var explicit = false
            var fill = false
            node.modifier.foldIn(Unit) { _, e ->
                if (e is SizeElement) {
                    if (!(if (width) e.fillWidth else e.fillHeight).isNaN()) fill = true
                    if (!(if (width) e.width else e.height).value.isNaN()) explicit = true
                }
            }
            if (fill) return true
            if (explicit) return false
            val spec = node.measurePolicy
            if (width && (spec is SliderSpec || (spec is ProgressSpec && spec.linear))) return true
            val layout = (spec is LinearSpec && !spec.scrolls) || spec is BoxSpec || spec is SlotSpec
            return layout && node.children.any { fills(it, width) }
        }
    }
}
