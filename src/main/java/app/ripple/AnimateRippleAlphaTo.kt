/*
 * Animates the ripple's alpha toward value using the given spec.
 */
package app.ripple

import androidx.compose.animation.core.AnimationSpec

internal suspend fun RippleAnimation.animateRippleAlphaTo(
    value: Float,
    animationSpec: AnimationSpec<Float>
) {
    alpha.animateTo(value, animationSpec)
}
