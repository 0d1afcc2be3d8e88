// Stand-in for Compose UI text (not served for Android here): overflow, alignment, decoration.
package androidx.compose.ui.text.style

import androidx.compose.runtime.Immutable

@Immutable
data class TextOverflow(val value: Int) {
    companion object {
        val Clip = TextOverflow(1)
        val Ellipsis = TextOverflow(2)
        val Visible = TextOverflow(3)
    }
}

@Immutable
data class TextAlign(val value: Int) {
    companion object {
        val Left = TextAlign(1)
        val Right = TextAlign(2)
        val Center = TextAlign(3)
        val Justify = TextAlign(4)
        val Start = TextAlign(5)
        val End = TextAlign(6)
    }
}

/**
 * Decorations cannot be combined here, unlike Compose's TextDecoration, which has plus and combine
 * to join Underline and LineThrough.
 */
@Immutable
data class TextDecoration(val mask: Int) {
    companion object {
        val None = TextDecoration(0)
        val Underline = TextDecoration(1)
        val LineThrough = TextDecoration(2)
    }
}
