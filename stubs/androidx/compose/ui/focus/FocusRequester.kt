// Stand-in for Compose UI (not served for Android here): focus requesters. The view stand-in has no
// focus handling of its own: a requester remembers that focus was asked for (the field carries it).
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

open class FocusRequester {
    /** How many times focus was asked for. */
    var requests: Int = 0
        private set

    fun requestFocus() {
        requests++
    }

    fun freeFocus(): Boolean = true

    companion object {
        val Default = FocusRequester()
    }
}

/** Modifier.focusRequester: carried on the node. */
class FocusRequesterElement(val focusRequester: FocusRequester) : Modifier.Element {
    override fun toString() = "focusRequester"
}

fun Modifier.focusRequester(focusRequester: FocusRequester): Modifier = this then FocusRequesterElement(focusRequester)
