// Stand-in for Compose material's elevation animation (animateElevation), under the shortened
// name the app's copy of Compose internals (app/animation/SizeCollapseEffect.kt) calls: moves the
// size to its target; the interactions only pick the animation spec, and the stand-in moves at once.
package motion

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.ui.unit.Dp

object SizeAnimations {
    suspend fun animateSize(sizeState: Animatable<Dp, AnimationVector1D>, startSize: Float, from: Interaction?, target: Interaction?) {
        sizeState.animateTo(Dp(startSize))
    }
}
