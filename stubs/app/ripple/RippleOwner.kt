// Stand-in for Compose material-ripple's ripple indication instance, under the app's name for it
// (what app/ripple/RippleInteractionCollector.kt hands each interaction to): it keeps the presses
// it shows a ripple for and the hover, focus and drag interactions its state layer shows.
package app.ripple

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.CoroutineScope

open class RippleOwner {
    /** One ripple per press still held. */
    val ripples = LinkedHashMap<PressInteraction.Press, RippleAnimation>()

    /** The hover, focus and drag interactions under way, oldest first. */
    val stateLayer = ArrayList<Interaction>()

    fun addPressInteraction(press: PressInteraction.Press, scope: CoroutineScope) {
        ripples[press] = RippleAnimation()
    }

    fun removePressInteraction(press: PressInteraction.Press) {
        ripples.remove(press)
    }

    fun addHoverInteraction(enter: HoverInteraction.Enter) {
        stateLayer.add(enter)
    }

    fun removeHoverInteraction(enter: HoverInteraction.Enter) {
        stateLayer.remove(enter)
    }

    fun addFocusInteraction(focus: FocusInteraction.Focus) {
        stateLayer.add(focus)
    }

    fun removeFocusInteraction(focus: FocusInteraction.Focus) {
        stateLayer.remove(focus)
    }

    fun addDragInteraction(start: DragInteraction.Start) {
        stateLayer.add(start)
    }

    fun removeDragInteraction(start: DragInteraction.Start) {
        stateLayer.remove(start)
    }
}
