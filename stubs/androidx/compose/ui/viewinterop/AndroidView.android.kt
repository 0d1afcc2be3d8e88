// Stand-in for Compose UI (not served for Android here): AndroidView, a view the code makes itself,
// made once at its place in the tree and updated on every pass.
@file:JvmName("AndroidView_androidKt")

package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.AndroidViewSpec

val NoOpUpdate: View.() -> Unit = {}

@Composable
@Suppress("UNCHECKED_CAST")
fun <T : View> AndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    update: (T) -> Unit = NoOpUpdate,
) {
    Layout(modifier, AndroidViewSpec(factory, { view -> update(view as T) }))
}

@Composable
@Suppress("UNCHECKED_CAST")
fun <T : View> AndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    onReset: ((T) -> Unit)? = null,
    onRelease: (T) -> Unit = NoOpUpdate,
    update: (T) -> Unit = NoOpUpdate,
) {
    Layout(modifier, AndroidViewSpec(factory, { view -> update(view as T) }))
}
