// Stand-in for Compose material3 (not served for Android here): Scaffold, a column of top bar,
// content (taking the rest), bottom bar, then the snackbar host and floating button.
package androidx.compose.material3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.BoxSpec
import androidx.compose.ui.platform.LinearSpec
import androidx.compose.ui.platform.SizeElement
import androidx.compose.ui.platform.WeightElement
import androidx.compose.ui.unit.Dp

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: Any? = null,
    containerColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = MaterialTheme.colorScheme.onBackground,
    contentWindowInsets: Any? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Content sits in the column between the bars and always gets zero padding, whereas material3
    // lays it under the bars, passes their sizes as padding and floats the snackbar host and
    // button above it.
    Layout(
        content = {
            topBar()
            Layout(
                content = { content(PaddingValues(Dp(0f))) },
                modifier = Modifier.then(SizeElement(fillWidth = 1f)).then(WeightElement(1f, true)),
                measurePolicy = BoxSpec.TopStart,
            )
            bottomBar()
            snackbarHost()
            floatingActionButton()
        },
        modifier = modifier,
        measurePolicy = LinearSpec(vertical = true, background = containerColor, name = "Scaffold"),
    )
}
