// Stand-in for Compose UI graphics (not served for Android here): outline shapes (carried, not drawn).
package androidx.compose.ui.graphics

import androidx.compose.runtime.Stable

@Stable
interface Shape

val RectangleShape: Shape = object : Shape {
    override fun toString() = "RectangleShape"
}

/** A brush of one colour. */
class SolidColor(val value: Color) : Brush()

abstract class Brush
