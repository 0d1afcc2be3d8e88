// Stand-in for Compose foundation (not served for Android here): Spacer, an empty view sized by
// its modifier.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.SpacerSpec

@Composable
fun Spacer(modifier: Modifier) {
    Layout(modifier, SpacerSpec)
}
