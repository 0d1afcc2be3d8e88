// Stand-in for Compose UI (not served for Android here): how an image fills its bounds.
package androidx.compose.ui.layout

import androidx.compose.runtime.Stable

@Stable
class ContentScale private constructor(private val name: String) {
    override fun toString() = "ContentScale.$name"

    companion object {
        val Crop = ContentScale("Crop")
        val Fit = ContentScale("Fit")
        val FillBounds = ContentScale("FillBounds")
        val FillWidth = ContentScale("FillWidth")
        val FillHeight = ContentScale("FillHeight")
        val Inside = ContentScale("Inside")
        val None = ContentScale("None")
    }
}
