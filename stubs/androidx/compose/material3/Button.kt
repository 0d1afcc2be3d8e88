// Stand-in for Compose material3 (not served for Android here): buttons. Each is an Android Button
// whose label is the text composed inside it (else its icons' descriptions, else their names).
package androidx.compose.material3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.ButtonSpec

/**
 * Each variant differs here only by this label string: shape, colours, elevation, border, content
 * padding and interaction source are ignored, whereas material3 applies them to the button.
 */
@Composable
internal fun ButtonNode(
    variant: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    Layout(
        content = { RowScopeInstance.content() },
        modifier = modifier,
        measurePolicy = ButtonSpec(onClick, enabled, variant),
    )
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    contentPadding: PaddingValues? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) = ButtonNode("filled", onClick, modifier, enabled, content)

@Composable
fun ElevatedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    contentPadding: PaddingValues? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) = ButtonNode("elevated", onClick, modifier, enabled, content)

@Composable
fun FilledTonalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    contentPadding: PaddingValues? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) = ButtonNode("tonal", onClick, modifier, enabled, content)

@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    contentPadding: PaddingValues? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) = ButtonNode("outlined", onClick, modifier, enabled, content)

@Composable
fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    contentPadding: PaddingValues? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) = ButtonNode("text", onClick, modifier, enabled, content)

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
    content: @Composable () -> Unit,
) = ButtonNode("icon", onClick, modifier, enabled) { content() }
