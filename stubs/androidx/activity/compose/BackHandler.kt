// Stand-in for androidx.activity:activity-compose's BackHandler (not served): while this point
// of the composition lives (and [enabled] holds), Back goes to [onBack]. The handler is added to the
// activity's Back dispatcher when it enters the composition, so a handler composed later (deeper)
// takes Back before an earlier one.
package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val currentOnBack by rememberUpdatedState(onBack)
    val callback = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }
    SideEffect { callback.isEnabled = enabled }
    val owner = LocalContext.current.findOwner<OnBackPressedDispatcherOwner>()
    DisposableEffect(owner) {
        owner?.onBackPressedDispatcher?.addCallback(callback)
        onDispose { callback.remove() }
    }
}

/** The first context in the wrapper chain that is a [T] (the activity), or null. */
internal inline fun <reified T> Context.findOwner(): T? {
    var context: Context? = this
    while (context != null) {
        if (context is T) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}
