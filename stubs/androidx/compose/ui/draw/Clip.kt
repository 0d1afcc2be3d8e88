// Stand-in for Compose UI (not served for Android here): Modifier.clip and alpha (carried, not drawn).
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

class ClipElement(val shape: Shape) : Modifier.Element {
    override fun toString() = "clip($shape)"
}

class AlphaElement(val alpha: Float) : Modifier.Element {
    override fun toString() = "alpha($alpha)"
}

fun Modifier.clip(shape: Shape): Modifier = this then ClipElement(shape)

fun Modifier.alpha(alpha: Float): Modifier = this then AlphaElement(alpha)
