package app.ripple

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the interaction flow completes or this scope is cancelled.
 */
internal suspend fun CoroutineScope.collectRippleInteractions(
    interactionSource: InteractionSource,
    owner: RippleOwner
) {
    // Each end event is matched to the event that started it: Release and Cancel carry their
    // Press, Exit its Enter, Unfocus its Focus, Stop and Cancel their Start. Presses also receive
    // this scope. Other interaction types are ignored.
    interactionSource.interactions.collect { event ->
        when (event) {
            is PressInteraction.Press -> owner.addPressInteraction(event, this)
            is PressInteraction.Release -> owner.removePressInteraction(event.press)
            is PressInteraction.Cancel -> owner.removePressInteraction(event.press)
            is HoverInteraction.Enter -> owner.addHoverInteraction(event)
            is HoverInteraction.Exit -> owner.removeHoverInteraction(event.enter)
            is FocusInteraction.Focus -> owner.addFocusInteraction(event)
            is FocusInteraction.Unfocus -> owner.removeFocusInteraction(event.focus)
            is DragInteraction.Start -> owner.addDragInteraction(event)
            is DragInteraction.Stop -> owner.removeDragInteraction(event.start)
            is DragInteraction.Cancel -> owner.removeDragInteraction(event.start)
            else -> Unit
        }
    }
}
