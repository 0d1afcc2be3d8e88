// Stand-in for Compose UI graphics (not served for Android here): a vector icon. The stand-in
// draws no paths: an icon is its name.
package androidx.compose.ui.graphics.vector

import androidx.compose.runtime.Immutable

@Immutable
class ImageVector(val name: String, val autoMirror: Boolean = false) {
    override fun toString() = "ImageVector($name)"
    override fun equals(other: Any?) = other is ImageVector && other.name == name
    override fun hashCode() = name.hashCode()
}
