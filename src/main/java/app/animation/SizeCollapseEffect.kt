/*
 * Moves a Dp Animatable toward a start size, snapping straight there before any transition has
 * happened and otherwise handing off to SizeAnimations.animateSize with an interaction derived
 * from the size it currently targets.
 */
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import motion.SizeAnimations

internal suspend fun sizeCollapseEffect(holder: Animatable<Dp, AnimationVector1D>, startValue: Float, hasTransitioned: Boolean, actualSizes: SizeRange, thirdTarget: Interaction) {
    // Nothing happens when the holder already targets startValue, so repeated calls with the same
    // value change nothing.
    if (holder.targetValue != startValue.dp) {
        if (!hasTransitioned) {
            holder.snapTo(startValue.dp)
        } else {
            // The current target picks the source interaction; if two sizes are equal the first
            // matching branch wins, and an unlisted size gives null.
            val target: Interaction? = when (holder.targetValue) {
                actualSizes.zero -> PressInteraction.Press(Offset.Zero)
                actualSizes.expanded -> HoverInteraction.Enter()
                actualSizes.collapsed -> FocusInteraction.Focus()
                else -> null
            }
            SizeAnimations.animateSize(
                sizeState = holder,
                startSize = startValue,
                from = target,
                target = thirdTarget,
            )
        }
    }

}
