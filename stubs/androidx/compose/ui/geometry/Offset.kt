// Stand-in for Compose UI geometry (not served for Android here): a point, as a plain class.
package androidx.compose.ui.geometry

data class Offset(val x: Float, val y: Float) {
    companion object {
        val Zero = Offset(0f, 0f)
    }
}
