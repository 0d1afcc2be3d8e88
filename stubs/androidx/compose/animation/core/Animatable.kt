// Stand-in for Compose animation-core (not served for Android here): what the app's copies of
// Compose internals (app/ripple, app/animation/SizeCollapseEffect.kt) call. No frames are drawn
// here, so an animation reaches its target at once: animateTo and snapTo both set the value.
package androidx.compose.animation.core

/** How a value moves to its target; the stand-in moves it at once, so a spec carries nothing. */
interface AnimationSpec<T>

abstract class AnimationVector

class AnimationVector1D(var value: Float) : AnimationVector()

class Animatable<T, V : AnimationVector>(initialValue: T) {
    var value: T = initialValue
        private set

    var targetValue: T = initialValue
        private set

    suspend fun animateTo(targetValue: T, animationSpec: AnimationSpec<T>? = null) {
        this.targetValue = targetValue
        value = targetValue
    }

    suspend fun snapTo(targetValue: T) {
        this.targetValue = targetValue
        value = targetValue
    }
}
