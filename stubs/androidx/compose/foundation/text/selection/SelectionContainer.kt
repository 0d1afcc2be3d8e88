// Stand-in for Compose foundation (not served for Android here): SelectionContainer passes its
// content through (the views' texts are what they are).
package androidx.compose.foundation.text.selection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SelectionContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    content()
}

@Composable
fun DisableSelection(content: @Composable () -> Unit) {
    content()
}
