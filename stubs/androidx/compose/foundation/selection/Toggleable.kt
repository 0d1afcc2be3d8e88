// Stand-in for Compose foundation (not served for Android here): toggleable and selectable
// modifiers; a tap on the node's view calls back with the new value.
package androidx.compose.foundation.selection

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClickableElement
import androidx.compose.ui.platform.ToggleableElement
import androidx.compose.ui.semantics.Role

fun Modifier.toggleable(
    value: Boolean,
    enabled: Boolean = true,
    role: Role? = null,
    onValueChange: (Boolean) -> Unit,
): Modifier = this.then(ToggleableElement(value, enabled, onValueChange))

fun Modifier.selectable(
    selected: Boolean,
    enabled: Boolean = true,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickableElement(enabled, null, onClick))
