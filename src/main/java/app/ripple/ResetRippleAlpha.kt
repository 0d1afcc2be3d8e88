/*
 * Fades the ripple's alpha back to zero using the given spec.
 */
package app.ripple

import androidx.compose.animation.core.AnimationSpec

internal suspend fun RippleAnimation.resetRippleAlpha(animationSpec: AnimationSpec<Float>) {
    alpha.animateTo(0f, animationSpec)
}
