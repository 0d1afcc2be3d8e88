// Stand-in for Compose material3 (not served for Android here): text fields, an EditText each.
// The label (else the placeholder) is its hint; every edit calls onValueChange, and the field
// shows the value the composition passes back.
package androidx.compose.material3

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.SlotSpec
import androidx.compose.ui.platform.TextFieldSpec
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

@Composable
internal fun TextFieldNode(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    readOnly: Boolean,
    textStyle: TextStyle,
    label: @Composable (() -> Unit)?,
    placeholder: @Composable (() -> Unit)?,
    supportingText: @Composable (() -> Unit)?,
    isError: Boolean,
    visualTransformation: VisualTransformation,
    keyboardOptions: KeyboardOptions,
    singleLine: Boolean,
    maxLines: Int,
    minLines: Int,
) {
    // Only PasswordVisualTransformation is honoured here, as a password flag, and only
    // keyboardType is read from keyboardOptions, unlike Compose, which applies any visual
    // transformation and also uses options such as imeAction and capitalization.
    Layout(
        content = {
            if (label != null) Layout({ label() }, Modifier, SlotSpec("label"))
            if (placeholder != null) Layout({ placeholder() }, Modifier, SlotSpec("placeholder"))
            if (supportingText != null) Layout({ supportingText() }, Modifier, SlotSpec("supportingText"))
        },
        modifier = modifier,
        measurePolicy = TextFieldSpec(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            readOnly = readOnly,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            keyboardType = keyboardOptions.keyboardType,
            password = visualTransformation is PasswordVisualTransformation,
            textStyle = textStyle,
            isError = isError,
        ),
    )
}

/**
 * Here and in TextField, leadingIcon, trailingIcon, prefix, suffix, keyboardActions, shape and
 * colors are ignored, unlike Compose, which draws the icons and affixes and runs keyboardActions
 * on IME actions.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: Any? = null,
    shape: Shape? = null,
    colors: Any? = null,
) = TextFieldNode(
    value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder, supportingText,
    isError, visualTransformation, keyboardOptions, singleLine, maxLines, minLines,
)

@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: Any? = null,
    shape: Shape? = null,
    colors: Any? = null,
) = TextFieldNode(
    value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder, supportingText,
    isError, visualTransformation, keyboardOptions, singleLine, maxLines, minLines,
)
