// Stand-in for Compose foundation (not served for Android here): clickable modifiers; the view
// stand-in makes the node's view clickable (and long-clickable).
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClickableElement
import androidx.compose.ui.semantics.Role

fun Modifier.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickableElement(enabled, onClickLabel, onClick))

fun Modifier.combinedClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickableElement(enabled, onClickLabel, onClick, onLongClick))
