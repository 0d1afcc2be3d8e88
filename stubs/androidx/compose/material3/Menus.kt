// Stand-in for Compose material3 (not served for Android here): DropdownMenu (while expanded, a
// card of items in the overlay layer; a tap outside asks to dismiss), DropdownMenuItem (a
// clickable text), Badge, dividers.
package androidx.compose.material3

import android.view.Gravity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.BackgroundElement
import androidx.compose.ui.platform.ButtonSpec
import androidx.compose.ui.platform.DialogSpec
import androidx.compose.ui.platform.LinearSpec
import androidx.compose.ui.platform.SizeElement
import androidx.compose.ui.platform.SpacerSpec
import androidx.compose.ui.unit.Dp

/**
 * Shown as an overlay pinned to the top end of the window instead of a popup placed against its
 * anchor as in material3; offset, scrollState and properties are ignored.
 */
@Composable
fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: Any? = null,
    scrollState: Any? = null,
    properties: Any? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (!expanded) return
    Layout(
        content = { ColumnScopeInstance.content() },
        modifier = modifier,
        measurePolicy = DialogSpec(onDismissRequest, scrimColor = 0x00000000, gravity = Gravity.TOP or Gravity.END, fullWidth = false),
    )
}

/**
 * colors, contentPadding and interactionSource are ignored here, unlike material3, which applies
 * them to the item.
 */
@Composable
fun DropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true,
    colors: Any? = null,
    contentPadding: Any? = null,
    interactionSource: Any? = null,
) {
    Layout(
        content = {
            if (leadingIcon != null) leadingIcon()
            text()
            if (trailingIcon != null) trailingIcon()
        },
        modifier = modifier,
        measurePolicy = ButtonSpec(onClick, enabled, "menu"),
    )
}

@Composable
fun Badge(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.error,
    contentColor: Color = MaterialTheme.colorScheme.onError,
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
        LocalTextStyle provides MaterialTheme.typography.labelSmall,
    ) {
        Layout(
            content = { if (content != null) RowScopeInstance.content() },
            modifier = modifier,
            measurePolicy = LinearSpec(
                vertical = false,
                gravity = Gravity.CENTER,
                background = containerColor,
                cornerRadius = Dp(8f),
                name = "Badge",
            ),
        )
    }
}

@Composable
fun HorizontalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = Dp(1f),
    color: Color = MaterialTheme.colorScheme.outlineVariant,
) {
    Layout(
        modifier.then(SizeElement(fillWidth = 1f, height = thickness)).then(BackgroundElement(color, null)),
        SpacerSpec,
    )
}

@Composable
fun VerticalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = Dp(1f),
    color: Color = MaterialTheme.colorScheme.outlineVariant,
) {
    Layout(
        modifier.then(SizeElement(fillHeight = 1f, width = thickness)).then(BackgroundElement(color, null)),
        SpacerSpec,
    )
}
