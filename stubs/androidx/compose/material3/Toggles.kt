// Stand-in for Compose material3 (not served for Android here): Switch, Checkbox, RadioButton and
// FilterChip as CompoundButtons (a tap calls back; the view shows the value passed in), Slider as
// a SeekBar, progress indicators as ProgressBars.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.ProgressSpec
import androidx.compose.ui.platform.SliderSpec
import androidx.compose.ui.platform.SlotSpec
import androidx.compose.ui.platform.ToggleSpec
import androidx.compose.ui.unit.Dp

/**
 * thumbContent and colors are ignored in this stub, unlike Compose, which draws thumbContent
 * inside the thumb.
 */
@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    thumbContent: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
) {
    Layout(modifier, ToggleSpec("switch", checked, enabled, onCheckedChange))
}

@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
) {
    Layout(modifier, ToggleSpec("checkbox", checked, enabled, onCheckedChange))
}

@Composable
fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
) {
    Layout(modifier, ToggleSpec("radio", selected, enabled, null, onClick))
}

/**
 * leadingIcon and trailingIcon are not shown in this stub, unlike Compose, which places them
 * beside the label.
 */
@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    interactionSource: Any? = null,
) {
    Layout(
        content = { Layout({ label() }, Modifier, SlotSpec("label")) },
        modifier = modifier,
        measurePolicy = ToggleSpec("chip", selected, enabled, null, onClick),
    )
}

@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    colors: Any? = null,
    interactionSource: Any? = null,
) {
    Layout(
        modifier,
        SliderSpec(value, valueRange.start, valueRange.endInclusive, steps, enabled, onValueChange, onValueChangeFinished),
    )
}

@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    strokeWidth: Dp = Dp(4f),
    trackColor: Color = Color.Transparent,
    strokeCap: Any? = null,
) {
    Layout(modifier, ProgressSpec(null, linear = false))
}

@Composable
fun CircularProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    strokeWidth: Dp = Dp(4f),
    trackColor: Color = Color.Transparent,
    strokeCap: Any? = null,
) {
    // progress is called once while composing, and color, strokeWidth, trackColor and strokeCap
    // are ignored, unlike Compose, which reads progress and uses them when drawing.
    Layout(modifier, ProgressSpec(progress(), linear = false))
}

@Composable
fun LinearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = Color.Transparent,
    strokeCap: Any? = null,
) {
    Layout(modifier, ProgressSpec(null, linear = true))
}

@Composable
fun LinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = Color.Transparent,
    strokeCap: Any? = null,
) {
    Layout(modifier, ProgressSpec(progress(), linear = true))
}
