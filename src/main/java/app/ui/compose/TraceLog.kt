package app.ui.compose

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.DeepLinkEvent

/**
 * The app's event bus for links that arrive from outside: MainActivity posts each accepted
 * verify/reset link; the code screens collect [events] and fill in the code; log(null) clears the
 * parked link once a code was used.
 */
object TraceLog {
    private val state = MutableStateFlow<DeepLinkEvent?>(null)

    /** The last link posted and not yet cleared. */
    @JvmStatic
    val events: StateFlow<DeepLinkEvent?> = state.asStateFlow()

    @JvmStatic
    fun post(event: DeepLinkEvent) {
        state.value = event
    }

    /** Parks [event], or clears the parked link when null. */
    @JvmStatic
    fun log(event: DeepLinkEvent?) {
        state.value = event
    }

    /** The parked link if it is still fresh at [nowMs]. */
    @JvmStatic
    fun pending(nowMs: Long = System.currentTimeMillis()): DeepLinkEvent? = state.value?.takeIf { it.isFresh(nowMs) }
}
