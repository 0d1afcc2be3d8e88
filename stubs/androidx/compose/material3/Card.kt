// Stand-in for Compose material3 (not served for Android here): cards and surfaces. A card is a
// rounded vertical LinearLayout (its content is a ColumnScope); a surface a FrameLayout.
package androidx.compose.material3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.BoxSpec
import androidx.compose.ui.platform.LinearSpec
import androidx.compose.ui.unit.Dp

@Composable
internal fun CardNode(
    name: String,
    modifier: Modifier,
    container: Color,
    elevation: Dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    Layout(
        content = { ColumnScopeInstance.content() },
        modifier = modifier,
        measurePolicy = LinearSpec(
            vertical = true,
            background = container,
            cornerRadius = Dp(12f),
            elevation = elevation,
            name = name,
        ),
    )
}

/**
 * Shape, colours, elevation and border are ignored, and each kind gets a fixed container colour
 * and elevation, whereas material3 uses the values passed in; OutlinedCard draws no border here,
 * while material3 draws one by default.
 */
@Composable
fun Card(
    modifier: Modifier = Modifier,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    content: @Composable ColumnScope.() -> Unit,
) = CardNode("Card", modifier, MaterialTheme.colorScheme.surfaceContainerHighest, Dp(0f), content)

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    interactionSource: Any? = null,
    content: @Composable ColumnScope.() -> Unit,
) = CardNode(
    "Card",
    modifier.clickable(enabled = enabled, onClick = onClick),
    MaterialTheme.colorScheme.surfaceContainerHighest,
    Dp(0f),
    content,
)

@Composable
fun ElevatedCard(
    modifier: Modifier = Modifier,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    content: @Composable ColumnScope.() -> Unit,
) = CardNode("ElevatedCard", modifier, MaterialTheme.colorScheme.surfaceContainerLow, Dp(1f), content)

@Composable
fun OutlinedCard(
    modifier: Modifier = Modifier,
    shape: Shape? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    content: @Composable ColumnScope.() -> Unit,
) = CardNode("OutlinedCard", modifier, MaterialTheme.colorScheme.surface, Dp(0f), content)

/**
 * Shape, tonal and shadow elevation and border are ignored, so this surface is not clipped, tinted
 * or outlined as a material3 Surface would be.
 */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape? = null,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    tonalElevation: Dp = Dp(0f),
    shadowElevation: Dp = Dp(0f),
    border: Any? = null,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Layout(
            content = content,
            modifier = modifier,
            measurePolicy = BoxSpec(Alignment.TopStart, background = color, name = "Surface"),
        )
    }
}

@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape? = null,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    tonalElevation: Dp = Dp(0f),
    shadowElevation: Dp = Dp(0f),
    border: Any? = null,
    interactionSource: Any? = null,
    content: @Composable () -> Unit,
) = Surface(
    modifier.clickable(enabled = enabled, onClick = onClick),
    shape,
    color,
    contentColor,
    tonalElevation,
    shadowElevation,
    border,
    content,
)
