// Stand-in for Compose UI's AndroidComposeView, the view that hosts a composition, with what the
// function references in app/guard/SentinelTask.kt call on it: View's focus members, and
// w() = onFetchFocusRect (the focused view's bounds in this view's coordinates; null without focus).
package androidx.compose.ui.platform

import android.content.Context
import android.graphics.Rect
import android.widget.FrameLayout

open class AndroidComposeView(context: Context) : FrameLayout(context) {
    fun w(): Rect? {
        val focused = findFocus() ?: return null
        val rect = Rect()
        focused.getDrawingRect(rect)
        if (focused !== this) offsetDescendantRectToMyCoords(focused, rect)
        return rect
    }
}
