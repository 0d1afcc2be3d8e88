/*
 * Feeds a RippleNode the press, hover, focus and drag interactions from its own interactionSource,
 * turning each start event into an add call and each end event into a remove call for the matching
 * start.
 */
package app.ripple

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.RippleNode
import kotlinx.coroutines.CoroutineScope

/**
 * Mirrors collectRippleInteractions, but reads the node's own source and calls the node directly
 * rather than a RippleOwner.
 */
internal suspend fun CoroutineScope.collectRippleNodeInteractions(node: RippleNode) {
    // collect suspends until the flow ends or this coroutine is cancelled, so the caller stays
    // suspended here for as long as collection runs.
    node.interactionSource.interactions.collect { event ->
        when (event) {
            is PressInteraction.Press -> node.addPressInteraction(event, this)
            is PressInteraction.Release -> node.removePressInteraction(event.press)
            is PressInteraction.Cancel -> node.removePressInteraction(event.press)
            is HoverInteraction.Enter -> node.addHoverInteraction(event)
            is HoverInteraction.Exit -> node.removeHoverInteraction(event.enter)
            is FocusInteraction.Focus -> node.addFocusInteraction(event)
            is FocusInteraction.Unfocus -> node.removeFocusInteraction(event.focus)
            is DragInteraction.Start -> node.addDragInteraction(event)
            is DragInteraction.Stop -> node.removeDragInteraction(event.start)
            is DragInteraction.Cancel -> node.removeDragInteraction(event.start)
            else -> Unit
        }
    }
}
