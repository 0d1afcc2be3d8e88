// Stand-in for Compose UI (not served for Android here): no real Compose counterpart; this turns
// the node tree of a composition pass into Android views. Views are reused by position and kind
// (so an EditText keeps its focus, text and selection across passes); the modifier's padding,
// size, weight, alignment, clicks, toggles, background and semantics go onto each view.
package androidx.compose.ui.platform

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.shape.CornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.AlphaElement
import androidx.compose.ui.draw.ClipElement
import androidx.compose.ui.elements
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.UiNode
import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.unit.Dp

class ViewRenderer(val context: Context, private val onUserInput: () -> Unit) {
    private val density = context.resources.displayMetrics.density

    fun px(dp: Dp): Int = if (dp.value.isNaN()) 0 else (dp.value * density + 0.5f).toInt()

    fun px(dp: Float): Int = (dp * density + 0.5f).toInt()

    /** After the user changed a value (typed, toggled, slid): one recomposition puts the model's value back. */
    fun userInput() = onUserInput()

    /** Shows [root]'s children in [content] and the overlay nodes (dialogs) in [overlayLayer]. */
    fun render(root: UiNode, content: ViewGroup, overlayLayer: ViewGroup) {
        val overlays = ArrayList<UiNode>()
        renderChildren(root, content, overlays)
        var i = 0
        while (i < overlays.size) {
            val node = overlays[i]
            val view = obtain(overlayLayer, i, node)
            bind(view, node, overlays)
            view.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            i++
        }
        while (overlayLayer.childCount > overlays.size) overlayLayer.removeViewAt(overlayLayer.childCount - 1)
    }

    private fun specOf(node: UiNode): ViewSpec = node.measurePolicy as? ViewSpec ?: BoxSpec.TopStart

    private fun renderChildren(parent: UiNode, container: ViewGroup, overlays: MutableList<UiNode>) {
        val parentSpec = specOf(parent)
        val shown = ArrayList<UiNode>(parent.children.size)
        for (child in parent.children) {
            if (specOf(child).overlay) overlays.add(child) else shown.add(child)
        }
        val ordered = if (parentSpec is LinearSpec) parentSpec.arrange(shown) else shown
        for ((index, node) in ordered.withIndex()) {
            val view = obtain(container, index, node)
            bind(view, node, overlays)
            val params = layoutParams(container, parentSpec, node, view)
            view.layoutParams = params
        }
        while (container.childCount > ordered.size) container.removeViewAt(container.childCount - 1)
    }

    private fun bind(view: View, node: UiNode, overlays: MutableList<UiNode>) {
        val spec = specOf(node)
        val state = stateOf(view)
        state.node = node
        applyModifier(view, node, spec, state)
        spec.bindView(view, node, this)
        if (spec.hostsChildren) renderChildren(node, spec.childContainer(view), overlays)
    }

    private fun obtain(container: ViewGroup, index: Int, node: UiNode): View {
        val spec = specOf(node)
        val kind = spec.kind(node)
        val existing = container.getChildAt(index)
        if (existing != null && kindOf(existing) == kind) return existing
        val next = container.getChildAt(index + 1)
        if (existing != null && next != null && kindOf(next) == kind) {
            // The node before this one went away: drop its view, keep this one's.
            container.removeViewAt(index)
            return next
        }
        val view = spec.createView(context, node)
        val state = ViewState(kind)
        state.defaultPadding = intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        state.defaultBackground = view.background
        view.setTag(STATE_KEY, state)
        container.addView(view, index)
        return view
    }

    private fun kindOf(view: View): Any? = (view.getTag(STATE_KEY) as? ViewState)?.kind

    private fun stateOf(view: View): ViewState = view.getTag(STATE_KEY) as ViewState

    /** What the renderer keeps on each view it made. */
    class ViewState(val kind: Any) {
        var node: UiNode? = null
        var defaultPadding = IntArray(4)
        var defaultBackground: Drawable? = null
        var margins = IntArray(4)
        var testTag: String? = null
        var role: String? = null
        var sizeLimited = false
    }

    private fun applyModifier(view: View, node: UiNode, spec: ViewSpec, state: ViewState) {
        val margins = IntArray(4)
        val inner = IntArray(4)
        var hasInner = false
        // A border counts as decoration here only for deciding where padding goes; it is never
        // drawn, while Modifier.border in Compose draws one.
        var decorated = false
        var click: ClickableElement? = null
        var toggle: ToggleableElement? = null
        var background: BackgroundElement? = null
        var clipShape: Shape? = null
        var description: String? = null
        var stateDescription: String? = null
        var testTag: String? = null
        // Only the last alpha element takes effect here, while Compose multiplies nested alphas.
        var alpha = 1f
        for (e in node.modifier.elements()) {
            when (e) {
                is PaddingElement -> {
                    // Compose applies each element in chain order; here padding before the first
                    // background, click, toggle, clip or border becomes the view's margins, and
                    // all padding after it is summed into the view's own padding.
                    val target = if (decorated) inner.also { hasInner = true } else margins
                    target[0] += px(e.start)
                    target[1] += px(e.top)
                    target[2] += px(e.end)
                    target[3] += px(e.bottom)
                }
                is BackgroundElement -> {
                    background = e
                    decorated = true
                }
                is ClickableElement -> {
                    click = e
                    decorated = true
                }
                is ToggleableElement -> {
                    toggle = e
                    decorated = true
                }
                is ClipElement -> {
                    clipShape = e.shape
                    decorated = true
                }
                is SemanticsModifier -> {
                    val config = e.configuration()
                    config[SemanticsProperties.ContentDescription]?.let { description = it.joinToString(" ") }
                    config[SemanticsProperties.StateDescription]?.let { stateDescription = it }
                    config[SemanticsProperties.TestTag]?.let { testTag = it }
                    config[SemanticsProperties.Role]?.let { state.role = it.toString() }
                }
                is TestTagElement -> testTag = e.tag
                is AlphaElement -> alpha = e.alpha
                is CarriedElement -> if (e.name == "border") decorated = true
                else -> {}
            }
        }
        state.margins = margins
        state.testTag = testTag
        if (hasInner) {
            view.setPadding(inner[0], inner[1], inner[2], inner[3])
        } else {
            val d = state.defaultPadding
            view.setPadding(d[0], d[1], d[2], d[3])
        }
        view.alpha = alpha
        view.contentDescription = description
        if (Build.VERSION.SDK_INT >= 30) view.stateDescription = stateDescription
        if (!spec.ownsBackground) {
            val bg = background
            if (bg != null) {
                val drawable = GradientDrawable()
                drawable.setColor(bg.color.argb)
                // The shape here only sets the background's corner radius. A ClipElement does not
                // clip the view's content, unlike Modifier.clip, and any shape other than
                // CornerShape is drawn as a plain rectangle.
                val shape = bg.shape ?: clipShape
                if (shape is CornerShape) drawable.cornerRadius = shape.radiusPx(this)
                view.background = drawable
            } else {
                view.background = state.defaultBackground
            }
        }
        if (!spec.ownsClicks) {
            val c = click
            val t = toggle
            when {
                c != null && c.enabled -> {
                    view.setOnClickListener { c.onClick() }
                    val long = c.onLongClick
                    if (long != null) view.setOnLongClickListener { long(); true } else view.setOnLongClickListener(null)
                }
                t != null && t.enabled -> {
                    view.setOnClickListener { t.onValueChange(!t.value) }
                    view.setOnLongClickListener(null)
                }
                else -> {
                    view.setOnClickListener(null)
                    view.setOnLongClickListener(null)
                    view.isClickable = false
                    view.isLongClickable = false
                }
            }
        }
    }

    private fun layoutParams(container: ViewGroup, parentSpec: ViewSpec, node: UiNode, view: View): ViewGroup.LayoutParams {
        val spec = specOf(node)
        var width = spec.defaultWidth(node, this)
        var height = spec.defaultHeight(node, this)
        var weight = 0f
        var fill = true
        var gravity = -1
        val state = stateOf(view)
        if (state.sizeLimited) {
            // Undo the limits an earlier node put on this view.
            view.minimumWidth = 0
            view.minimumHeight = 0
            if (view is android.widget.TextView) view.maxWidth = Int.MAX_VALUE
            state.sizeLimited = false
        }
        for (e in node.modifier.elements()) {
            when (e) {
                is SizeElement -> {
                    // Any fill fraction becomes MATCH_PARENT, so fillMaxWidth(0.5f) fills the
                    // whole width here instead of half.
                    if (!e.fillWidth.isNaN()) width = ViewGroup.LayoutParams.MATCH_PARENT
                    if (!e.fillHeight.isNaN()) height = ViewGroup.LayoutParams.MATCH_PARENT
                    if (!e.width.value.isNaN()) width = px(e.width)
                    if (!e.height.value.isNaN()) height = px(e.height)
                    if (!e.minWidth.value.isNaN()) view.minimumWidth = px(e.minWidth)
                    if (!e.minHeight.value.isNaN()) view.minimumHeight = px(e.minHeight)
                    // Only a TextView gets a maximum width, and no view gets a maximum height,
                    // whereas Compose's size limits apply to every layout.
                    if (!e.maxWidth.value.isNaN() && view is android.widget.TextView) view.maxWidth = px(e.maxWidth)
                    if (!e.minWidth.value.isNaN() || !e.minHeight.value.isNaN() || !e.maxWidth.value.isNaN()) {
                        state.sizeLimited = true
                    }
                }
                is WeightElement -> {
                    weight = e.weight
                    fill = e.fill
                }
                is AlignElement -> gravity = e.gravity
                else -> {}
            }
        }
        val margins = state.margins
        val params: ViewGroup.MarginLayoutParams = when (container) {
            is LinearLayout -> {
                val vertical = container.orientation == LinearLayout.VERTICAL
                if (weight > 0f && fill) {
                    if (vertical) height = 0 else width = 0
                }
                LinearLayout.LayoutParams(width, height, weight).also {
                    it.gravity = gravity
                    if (parentSpec is LinearSpec && container.indexOfChild(view) > 0 && node.measurePolicy !is GapSpec) {
                        val spacing = px(parentSpec.spacing)
                        if (vertical) it.topMargin += spacing else it.leftMargin += spacing
                    }
                }
            }
            is FrameLayout -> FrameLayout.LayoutParams(width, height).also {
                it.gravity = if (gravity != -1) gravity else (parentSpec as? BoxSpec)?.alignment?.gravity ?: -1
            }
            else -> ViewGroup.MarginLayoutParams(width, height)
        }
        params.leftMargin += margins[0]
        params.topMargin += margins[1]
        params.rightMargin += margins[2]
        params.bottomMargin += margins[3]
        return params
    }

    /** The texts of the Text nodes under [node], joined; else the icons' descriptions; else their names. */
    fun collectLabel(node: UiNode): String {
        val texts = ArrayList<String>()
        collect(node) { (it.measurePolicy as? TextSpec)?.text?.let(texts::add) }
        if (texts.isNotEmpty()) return texts.joinToString(" ")
        val descriptions = ArrayList<String>()
        collect(node) { (it.measurePolicy as? IconSpec)?.description?.let(descriptions::add) }
        if (descriptions.isNotEmpty()) return descriptions.joinToString(" ")
        val names = ArrayList<String>()
        collect(node) { (it.measurePolicy as? IconSpec)?.name?.let(names::add) }
        return names.joinToString(" ")
    }

    /** The first Text under [node]. */
    fun firstText(node: UiNode): TextSpec? {
        var found: TextSpec? = null
        collect(node) { if (found == null) found = it.measurePolicy as? TextSpec }
        return found
    }

    /** The label of the slot child of [node] named [slot], or null when there is none. */
    fun slotLabel(node: UiNode, slot: String): String? {
        val child = node.children.firstOrNull { (it.measurePolicy as? SlotSpec)?.name == slot } ?: return null
        return collectLabel(child)
    }

    private fun collect(node: UiNode, visit: (UiNode) -> Unit) {
        for (c in node.children) {
            visit(c)
            collect(c, visit)
        }
    }

    companion object {
        /** The view tag under which the renderer keeps its ViewState (not an aapt id: 0x7e…). */
        const val STATE_KEY = 0x7e0c0001

        /** The testTag a view's node carries (Modifier.testTag or semantics { testTag = … }). */
        @JvmStatic
        fun testTag(view: View): String? = (view.getTag(STATE_KEY) as? ViewState)?.testTag

        /** The node a view shows (of the last pass). */
        @JvmStatic
        fun nodeOf(view: View): UiNode? = (view.getTag(STATE_KEY) as? ViewState)?.node
    }
}
