// Stand-in for Compose material-ripple's RippleAnimation, under the app's name for it: one
// ripple's alpha (app/ripple/AnimateRippleAlphaTo.kt and ResetRippleAlpha.kt animate it).
package app.ripple

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class RippleAnimation {
    val alpha = Animatable<Float, AnimationVector1D>(0f)
}
