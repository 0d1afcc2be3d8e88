// Stand-in for Compose UI (not served for Android here): Modifier.testTag. The view stand-in keeps
// the tag on the node's view (see ViewRenderer.testTag).
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier

class TestTagElement(val tag: String) : Modifier.Element {
    override fun toString() = "testTag($tag)"
}

fun Modifier.testTag(tag: String): Modifier = this then TestTagElement(tag)
