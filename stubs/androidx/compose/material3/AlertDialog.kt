// Stand-in for Compose material3 (not served for Android here): AlertDialog, shown in the
// composition's overlay layer above the content: a card with the title, the text and a row of the
// dismiss and confirm buttons; a tap outside the card asks to dismiss.
package androidx.compose.material3

import android.view.Gravity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.DialogSpec
import androidx.compose.ui.platform.LinearSpec
import androidx.compose.ui.platform.SizeElement
import androidx.compose.ui.platform.SlotSpec
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

/**
 * containerColor, iconContentColor, shape, tonalElevation and properties are unused here, whereas
 * Compose applies them to the dialog's card and icon.
 */
@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: @Composable (() -> Unit)? = null,
    icon: @Composable (() -> Unit)? = null,
    title: @Composable (() -> Unit)? = null,
    text: @Composable (() -> Unit)? = null,
    shape: Shape? = null,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHigh,
    iconContentColor: Color = MaterialTheme.colorScheme.secondary,
    titleContentColor: Color = MaterialTheme.colorScheme.onSurface,
    textContentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    tonalElevation: Dp = Dp(6f),
    properties: Any? = null,
) {
    Layout(
        content = {
            if (icon != null) Layout({ icon() }, Modifier, SlotSpec("icon"))
            if (title != null) {
                CompositionLocalProvider(
                    LocalContentColor provides titleContentColor,
                    LocalTextStyle provides MaterialTheme.typography.headlineSmall,
                ) {
                    Layout({ title() }, Modifier, SlotSpec("title"))
                }
            }
            if (text != null) {
                CompositionLocalProvider(
                    LocalContentColor provides textContentColor,
                    LocalTextStyle provides MaterialTheme.typography.bodyMedium,
                ) {
                    Layout({ text() }, Modifier, SlotSpec("text"))
                }
            }
            Layout(
                content = {
                    if (dismissButton != null) dismissButton()
                    confirmButton()
                },
                modifier = Modifier.then(SizeElement(fillWidth = 1f)),
                measurePolicy = LinearSpec(vertical = false, spacing = Dp(8f), gravity = Gravity.END, name = "DialogButtons"),
            )
        },
        modifier = modifier,
        measurePolicy = DialogSpec(onDismissRequest),
    )
}

/** A bare dialog around [content]. */
@Composable
fun BasicAlertDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: Any? = null,
    content: @Composable () -> Unit,
) {
    // properties is unused here, unlike Compose, which applies it to the dialog window.
    Layout(content = content, modifier = modifier, measurePolicy = DialogSpec(onDismissRequest))
}
