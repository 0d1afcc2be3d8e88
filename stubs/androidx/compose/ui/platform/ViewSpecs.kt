// Stand-in for Compose UI (not served for Android here): no real Compose counterpart; the view
// kinds of the stand-in. Each leaf or layout composable of the stand-in emits a node with one of
// these as its measure policy.
package androidx.compose.ui.platform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Space
import android.widget.Switch
import android.widget.TextView
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.UiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

private fun roundRect(color: Int, radiusPx: Float, strokePx: Int = 0, strokeColor: Int = 0): GradientDrawable =
    GradientDrawable().apply {
        setColor(color)
        cornerRadius = radiusPx
        if (strokePx > 0) setStroke(strokePx, strokeColor)
    }

/** A row or column: a LinearLayout (inside a ScrollView when the content scrolls). */
class LinearSpec(
    val vertical: Boolean,
    val spacing: Dp = Dp(0f),
    /** Gravity along the main axis (arrangement) and across it (alignment). */
    val gravity: Int = Gravity.NO_GRAVITY,
    /** 0: packed; 1: space between; 2: space around; 3: space evenly. */
    val spaceMode: Int = 0,
    val reverse: Boolean = false,
    /** Always scrolls along its axis (LazyColumn). */
    val scrolls: Boolean = false,
    val background: Color? = null,
    val cornerRadius: Dp = Dp(0f),
    val elevation: Dp = Dp(0f),
    val name: String = if (vertical) "Column" else "Row",
) : ViewSpec() {
    private fun scrollMode(node: UiNode): Int {
        if (scrolls) return if (vertical) 1 else 2
        var mode = 0
        node.modifier.foldIn(Unit) { _, e -> if (e is ScrollElement) mode = if (e.vertical) 1 else 2 }
        return mode
    }

    override fun kind(node: UiNode): Any = "linear:" + (if (background != null) name else "") + ":" + scrollMode(node)

    override fun createView(context: Context, node: UiNode): View {
        val inner = LinearLayout(context)
        return when (scrollMode(node)) {
            // A scrolling LinearSpec, as used for LazyColumn, gets a view for every child node of
            // the pass at once inside the ScrollView; no child is left out for being off screen as
            // in a lazy list.
            1 -> ScrollView(context).apply {
                isFillViewport = true
                addView(inner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            2 -> HorizontalScrollView(context).apply {
                addView(inner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            else -> inner
        }
    }

    override fun childContainer(view: View): ViewGroup =
        if (view is LinearLayout) view else (view as ViewGroup).getChildAt(0) as ViewGroup

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val layout = childContainer(view) as LinearLayout
        layout.orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        layout.gravity = gravity
        if (background != null) {
            view.background = roundRect(background.argb, renderer.px(cornerRadius).toFloat())
            view.elevation = renderer.px(elevation).toFloat()
        }
    }

    override val hostsChildren: Boolean get() = true
    override val ownsBackground: Boolean get() = background != null

    /** The children in the order they are shown, with flexible gaps for the spaced arrangements. */
    fun arrange(children: List<UiNode>): List<UiNode> {
        val ordered = if (reverse) children.reversed() else children
        if (spaceMode == 0 || ordered.isEmpty()) return ordered
        val out = ArrayList<UiNode>()
        // SpaceAround (2) and SpaceEvenly (3) both get equal-weight gaps at each end, so
        // SpaceAround lays out as SpaceEvenly here; in Compose its end gaps are half the size of
        // the inner ones.
        if (spaceMode != 1) out.add(GapSpec.node())
        for ((i, c) in ordered.withIndex()) {
            if (i > 0) out.add(GapSpec.node())
            out.add(c)
        }
        if (spaceMode != 1) out.add(GapSpec.node())
        return out
    }

    private fun hasWeightedChild(node: UiNode): Boolean = node.children.any { child ->
        child.modifier.any { it is WeightElement }
    } || spaceMode != 0

    override fun defaultWidth(node: UiNode, renderer: ViewRenderer): Int =
        if ((!vertical && hasWeightedChild(node)) || (!scrolls && node.children.any { fillsWidth(it) })) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }

    override fun defaultHeight(node: UiNode, renderer: ViewRenderer): Int =
        if ((vertical && hasWeightedChild(node)) || (!scrolls && node.children.any { fillsHeight(it) })) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }

    override fun toString() = "$name(spacing=$spacing)"
}

/** A flexible gap between the children of a spaced row or column. */
object GapSpec : ViewSpec() {
    fun node(): UiNode = UiNode(this, WeightElement(1f, true))
    override fun createView(context: Context, node: UiNode): View = Space(context)
    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {}
    override fun toString() = "Gap"
}

/** A box: a FrameLayout, its children placed by the alignment. */
class BoxSpec(
    val alignment: Alignment,
    val background: Color? = null,
    val cornerRadius: Dp = Dp(0f),
    val name: String = "Box",
) : ViewSpec() {
    override fun kind(node: UiNode): Any = if (background != null) "box:$name" else "box"
    override fun createView(context: Context, node: UiNode): View = FrameLayout(context)
    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        if (background != null) view.background = roundRect(background.argb, renderer.px(cornerRadius).toFloat())
    }

    override val hostsChildren: Boolean get() = true
    override val ownsBackground: Boolean get() = background != null
    override fun toString() = "$name($alignment)"

    override fun defaultWidth(node: UiNode, renderer: ViewRenderer): Int =
        if (node.children.any { fillsWidth(it) }) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

    override fun defaultHeight(node: UiNode, renderer: ViewRenderer): Int =
        if (node.children.any { fillsHeight(it) }) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

    companion object {
        @JvmField
        val TopStart = BoxSpec(Alignment.TopStart)
    }
}

/** The content of a named slot (a text field's label, a dialog's title…): read by its parent, or shown as a column. */
class SlotSpec(val name: String) : ViewSpec() {
    override fun kind(node: UiNode): Any = "linear::0"
    override fun createView(context: Context, node: UiNode): View = LinearLayout(context)
    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        (view as LinearLayout).orientation = LinearLayout.VERTICAL
        view.gravity = Gravity.NO_GRAVITY
    }

    override val hostsChildren: Boolean get() = true
    override fun toString() = "Slot($name)"

    override fun defaultWidth(node: UiNode, renderer: ViewRenderer): Int =
        if (node.children.any { fillsWidth(it) }) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
}

/** Text: a TextView. */
class TextSpec(
    val text: String,
    val color: Color,
    val style: TextStyle,
    val maxLines: Int = Int.MAX_VALUE,
    val minLines: Int = 1,
    val overflow: TextOverflow = TextOverflow.Clip,
    val softWrap: Boolean = true,
) : ViewSpec() {
    override fun createView(context: Context, node: UiNode): View = TextView(context)

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val tv = view as TextView
        if (tv.text.toString() != text) tv.text = text
        applyTextStyle(tv, color, style)
        tv.maxLines = if (!softWrap) 1 else maxLines
        tv.minLines = minLines
        tv.ellipsize = if (overflow == TextOverflow.Ellipsis) TextUtils.TruncateAt.END else null
    }

    override fun toString() = "Text(\"$text\")"

    companion object {
        fun applyTextStyle(tv: TextView, color: Color, style: TextStyle) {
            val c = if (color != Color.Unspecified) color else style.color
            // With no colour in the call or the style, a fixed colour is used here rather than the
            // LocalContentColor that material3 Text falls back to.
            tv.setTextColor(if (c != Color.Unspecified) c.argb else 0xDE000000.toInt())
            val size = style.fontSize.value
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (size.isNaN()) 14f else size)
            // Weights from 600 up become bold and all lighter ones regular; Compose keeps the
            // exact FontWeight.
            val bold = (style.fontWeight?.weight ?: 400) >= 600
            val italic = style.fontStyle == FontStyle.Italic
            // Cursive and loaded font families fall back to the default typeface here, unlike
            // Compose, which draws the given family.
            val family = when (style.fontFamily) {
                FontFamily.Monospace -> Typeface.MONOSPACE
                FontFamily.Serif -> Typeface.SERIF
                else -> Typeface.DEFAULT
            }
            val typefaceStyle = (if (bold) Typeface.BOLD else 0) or (if (italic) Typeface.ITALIC else 0)
            tv.setTypeface(Typeface.create(family, typefaceStyle))
            // Justify falls to start here, while Compose justifies the lines.
            tv.gravity = when (style.textAlign) {
                TextAlign.Center -> Gravity.CENTER_HORIZONTAL
                TextAlign.End, TextAlign.Right -> Gravity.END
                else -> Gravity.START
            }
            // A combined decoration (underline plus line-through) equals neither case, so it
            // clears both flags here, while Compose draws both.
            tv.paintFlags = when (style.textDecoration) {
                TextDecoration.Underline -> tv.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
                TextDecoration.LineThrough -> tv.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                else -> tv.paintFlags and
                    (android.graphics.Paint.UNDERLINE_TEXT_FLAG or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG).inv()
            }
        }
    }
}

/** A button: an Android Button whose label is the text composed inside (menu items: a clickable TextView). */
class ButtonSpec(
    val onClick: () -> Unit,
    val enabled: Boolean,
    /** "filled", "text", "outlined", "icon", "elevated", "tonal" or "menu". */
    val variant: String,
) : ViewSpec() {
    override fun kind(node: UiNode): Any = if (variant == "menu") "menu-item" else "button:$variant"

    override fun createView(context: Context, node: UiNode): View = when (variant) {
        "menu" -> TextView(context).apply {
            val p = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(p * 2, p, p * 2, p)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        "text", "icon" -> Button(context, null, android.R.attr.borderlessButtonStyle)
        else -> Button(context)
    }

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        // The button shows only this joined text; icons inside appear only as their description or
        // name in the label, whereas Compose's Button draws its whole content.
        val label = renderer.collectLabel(node)
        val tv = view as TextView
        if (tv.text.toString() != label) tv.text = label
        if (variant == "menu") {
            val color = renderer.firstText(node)?.color ?: Color.Unspecified
            tv.setTextColor(if (color != Color.Unspecified) color.argb else 0xDE000000.toInt())
        }
        tv.isAllCaps = false
        view.isEnabled = enabled
        view.setOnClickListener { onClick() }
        view.isClickable = enabled
    }

    override val ownsClicks: Boolean get() = true
    override fun toString() = "Button($variant, enabled=$enabled)"
}

/** A text field: an EditText; label (else placeholder) as its hint. */
class TextFieldSpec(
    val value: String,
    val onValueChange: (String) -> Unit,
    val enabled: Boolean,
    val readOnly: Boolean,
    val singleLine: Boolean,
    val maxLines: Int,
    val minLines: Int,
    val keyboardType: KeyboardType,
    val password: Boolean,
    val textStyle: TextStyle,
    val isError: Boolean,
) : ViewSpec() {
    /** An EditText that reports the user's edits (not the stand-in's own setText) to the newest callback. */
    class ComposeEditText(context: Context) : EditText(context) {
        var onValueChange: ((String) -> Unit)? = null
        var updating = false
        var renderer: ViewRenderer? = null
        var appliedInputType = -1
        var appliedSingleLine: Boolean? = null

        init {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (updating) return
                    onValueChange?.invoke(s?.toString() ?: "")
                    renderer?.userInput()
                }
            })
        }
    }

    override fun createView(context: Context, node: UiNode): View = ComposeEditText(context)

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val field = view as ComposeEditText
        field.renderer = renderer
        field.onValueChange = onValueChange
        // Label and placeholder both become the EditText hint, and the field's other slots, such
        // as icons, are not shown; material3 shows the label as its own text above the input.
        val hint = renderer.slotLabel(node, "label") ?: renderer.slotLabel(node, "placeholder")
        if (field.hint?.toString() != hint) field.hint = hint
        val type = inputTypeOf()
        field.updating = true
        try {
            if (field.appliedSingleLine != singleLine) {
                field.isSingleLine = singleLine
                field.appliedSingleLine = singleLine
            }
            if (field.appliedInputType != type) {
                field.inputType = type
                field.appliedInputType = type
            }
            if (!singleLine) field.maxLines = maxLines
            if (field.text.toString() != value) {
                val selection = field.selectionEnd
                field.setText(value)
                field.setSelection(if (selection < 0) value.length else minOf(selection, value.length))
            }
        } finally {
            field.updating = false
        }
        field.isEnabled = enabled
        field.isFocusable = enabled && !readOnly
        field.isFocusableInTouchMode = enabled && !readOnly
        if (textStyle != TextStyle.Default) TextSpec.applyTextStyle(field, Color.Unspecified, textStyle)
        // Supporting text is shown only as the EditText error, and only while isError is true;
        // material3 shows supportingText below the field whether or not there is an error.
        field.error = if (isError) (renderer.slotLabel(node, "supportingText") ?: "") else null
    }

    private fun inputTypeOf(): Int {
        val base = when (keyboardType) {
            KeyboardType.Number -> InputType.TYPE_CLASS_NUMBER
            KeyboardType.NumberPassword -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            KeyboardType.Decimal -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            KeyboardType.Phone -> InputType.TYPE_CLASS_PHONE
            KeyboardType.Email -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            KeyboardType.Uri -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            KeyboardType.Password -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> InputType.TYPE_CLASS_TEXT
        }
        var type = base
        if (password && (type and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            type = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else if (password && (type and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
            type = type or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        if (!singleLine && (type and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            type = type or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
        return type
    }

    override val ownsClicks: Boolean get() = true

    /** A text field is 280dp wide unless its modifier says otherwise (as in material3). */
    override fun defaultWidth(node: UiNode, renderer: ViewRenderer): Int = renderer.px(280f)
    override fun toString() = "TextField(\"$value\")"
}

/** Switch, Checkbox, RadioButton and FilterChip: a CompoundButton showing the model's value. */
class ToggleSpec(
    /** "switch", "checkbox", "radio" or "chip". */
    val variant: String,
    val checked: Boolean,
    val enabled: Boolean,
    /** Called with the new value (Switch, Checkbox); null: the view only shows the value. */
    val onCheckedChange: ((Boolean) -> Unit)?,
    /** Called on a tap (RadioButton, FilterChip). */
    val onClick: (() -> Unit)? = null,
) : ViewSpec() {
    override fun kind(node: UiNode): Any = "toggle:$variant"

    /**
     * A FilterChip is shown as a CheckBox with its label rather than as a chip, and its icons are
     * not shown.
     */
    override fun createView(context: Context, node: UiNode): View = when (variant) {
        "switch" -> Switch(context)
        "radio" -> RadioButton(context)
        else -> CheckBox(context)
    }

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val button = view as CompoundButton
        if (variant == "chip") {
            val label = renderer.slotLabel(node, "label") ?: ""
            if (button.text.toString() != label) button.text = label
        }
        button.isChecked = checked
        button.isEnabled = enabled
        val change = onCheckedChange
        val click = onClick
        // A tap toggles the view first; it is put back to the model's value, and the callback
        // decides (the recomposition that follows shows the model's new value).
        button.setOnClickListener {
            val tapped = button.isChecked
            button.isChecked = checked
            if (change != null) change(tapped) else click?.invoke()
            renderer.userInput()
        }
        button.isClickable = enabled && (change != null || click != null)
    }

    override val ownsClicks: Boolean get() = true
    override fun toString() = "Toggle($variant, $checked)"
}

/** A slider: a SeekBar over [start, end]. */
class SliderSpec(
    val value: Float,
    val start: Float,
    val end: Float,
    val steps: Int,
    val enabled: Boolean,
    val onValueChange: (Float) -> Unit,
    val onValueChangeFinished: (() -> Unit)?,
) : ViewSpec() {
    /**
     * A slider with steps 0 is split into 1000 positions here, while Compose's Slider gives a
     * continuous value. For example, over the range 0..1, progress 333 gives 0.333.
     */
    private val max: Int get() = if (steps > 0) steps + 1 else 1000

    private fun toProgress(v: Float): Int =
        if (end <= start) 0 else (((v - start) / (end - start)).coerceIn(0f, 1f) * max + 0.5f).toInt()

    private fun toValue(p: Int): Float = start + (end - start) * p / max

    override fun createView(context: Context, node: UiNode): View = SeekBar(context)

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val bar = view as SeekBar
        bar.setOnSeekBarChangeListener(null)
        bar.max = max
        bar.progress = toProgress(value)
        bar.isEnabled = enabled
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    onValueChange(toValue(progress))
                    renderer.userInput()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                onValueChangeFinished?.invoke()
            }
        })
    }

    override fun defaultWidth(node: UiNode, renderer: ViewRenderer): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun toString() = "Slider($value in $start..$end)"
}

/** A progress indicator: a ProgressBar (circular or linear; indeterminate when [progress] is null). */
class ProgressSpec(val progress: Float?, val linear: Boolean) : ViewSpec() {
    override fun kind(node: UiNode): Any = "progress:$linear:${progress == null}"

    override fun createView(context: Context, node: UiNode): View =
        if (linear) ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) else ProgressBar(context)

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val bar = view as ProgressBar
        if (progress == null) {
            bar.isIndeterminate = true
        } else {
            bar.isIndeterminate = false
            bar.max = 1000
            bar.progress = (progress.coerceIn(0f, 1f) * 1000).toInt()
        }
    }

    override fun defaultWidth(node: UiNode, renderer: ViewRenderer): Int =
        if (linear) ViewGroup.LayoutParams.MATCH_PARENT else renderer.px(40f)

    override fun defaultHeight(node: UiNode, renderer: ViewRenderer): Int =
        if (linear) ViewGroup.LayoutParams.WRAP_CONTENT else renderer.px(40f)

    override fun toString() = "Progress(${progress ?: "indeterminate"})"
}

/** An icon: a small placeholder ImageView (an outlined circle) carrying the icon's description. */
class IconSpec(val name: String, val description: String?, val tint: Color) : ViewSpec() {
    override fun createView(context: Context, node: UiNode): View = ImageView(context)

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val image = view as ImageView
        val color = if (tint != Color.Unspecified) tint.argb else 0x99000000.toInt()
        // Every icon draws as the same outlined circle in its tint; the icon's own image is not
        // drawn, unlike Compose's Icon.
        image.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(renderer.px(2f), color)
        })
        if (description != null) view.contentDescription = description
    }

    override fun defaultWidth(node: UiNode, renderer: ViewRenderer): Int = renderer.px(24f)
    override fun defaultHeight(node: UiNode, renderer: ViewRenderer): Int = renderer.px(24f)
    override fun toString() = "Icon($name)"
}

/** An image: an ImageView showing the bitmap. */
class ImageSpec(val bitmap: Bitmap?, val description: String?, val crop: Boolean) : ViewSpec() {
    override fun createView(context: Context, node: UiNode): View = ImageView(context)

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val image = view as ImageView
        image.setImageBitmap(bitmap)
        image.scaleType = if (crop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        image.adjustViewBounds = !crop
        if (description != null) view.contentDescription = description
    }

    override fun toString() = "Image($description)"
}

/** A spacer: an empty Space sized by its modifier. */
object SpacerSpec : ViewSpec() {
    override fun createView(context: Context, node: UiNode): View = Space(context)
    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {}
    override fun toString() = "Spacer"
}

/**
 * A dialog (or a dropdown menu's popup): shown in the overlay layer as a full-size scrim (a tap on
 * it asks to dismiss) holding a card with the content, centred (a dialog) or at the top end (a menu).
 */
class DialogSpec(
    val onDismissRequest: () -> Unit,
    val scrimColor: Int = 0x66000000,
    val gravity: Int = Gravity.CENTER,
    /** A dialog's card spans the width (less margins); a menu's wraps its items. */
    val fullWidth: Boolean = true,
) : ViewSpec() {
    override fun kind(node: UiNode): Any = "dialog:$fullWidth"

    override fun createView(context: Context, node: UiNode): View {
        val density = context.resources.displayMetrics.density
        // The dialog is a view in the ComposeView's overlay layer, not a window of its own as with
        // Compose's Dialog, so it stays within the ComposeView's bounds.
        val scrim = FrameLayout(context)
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        val pad = ((if (fullWidth) 24 else 8) * density).toInt()
        card.setPadding(if (fullWidth) pad else 0, pad, if (fullWidth) pad else 0, pad)
        // The card's colour, corner radius (28dp for a dialog, 4dp for a menu), elevation and
        // margins are fixed here; material3 takes a dialog's colours and shape from the theme.
        card.background = roundRect(0xFFF3EDF7.toInt(), (if (fullWidth) 28 else 4) * density)
        card.elevation = 6 * density
        card.isClickable = true
        val margin = ((if (fullWidth) 32 else 8) * density).toInt()
        scrim.addView(card, FrameLayout.LayoutParams(
            if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            gravity,
        ).apply { setMargins(margin, margin, margin, margin) })
        return scrim
    }

    override fun childContainer(view: View): ViewGroup = (view as ViewGroup).getChildAt(0) as ViewGroup

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        view.setBackgroundColor(scrimColor)
        val card = childContainer(view)
        (card.layoutParams as FrameLayout.LayoutParams).gravity = gravity
        // Only a tap on the scrim asks to dismiss. No back-press handling is set up here, while
        // Compose's Dialog also calls onDismissRequest on back press by default.
        view.setOnClickListener { onDismissRequest() }
    }

    override val hostsChildren: Boolean get() = true
    override val overlay: Boolean get() = true
    override val ownsClicks: Boolean get() = true
    override val ownsBackground: Boolean get() = true
    override fun toString() = if (fullWidth) "Dialog" else "Popup"
}

/** A view the code made itself (AndroidView): kept in a FrameLayout, made once per place. */
class AndroidViewSpec(
    val factory: (Context) -> View,
    val update: (View) -> Unit,
) : ViewSpec() {
    override fun createView(context: Context, node: UiNode): View = FrameLayout(context)

    override fun bindView(view: View, node: UiNode, renderer: ViewRenderer) {
        val holder = view as FrameLayout
        if (holder.childCount == 0) {
            val made = factory(holder.context)
            (made.parent as? ViewGroup)?.removeView(made)
            holder.addView(made, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        update(holder.getChildAt(0))
    }

    /** The view the factory made inside [holder]. */
    fun madeView(holder: View): View? = (holder as? ViewGroup)?.getChildAt(0)

    override fun toString() = "AndroidView"
}

