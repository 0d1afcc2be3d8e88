// Stand-in for Compose UI (not served for Android here): ComposeView, the Android view that hosts
// a composition. Here a composition (ViewComposition) runs the content through the one
// ViewComposer, turns the node tree of each pass into views (ViewRenderer), then runs the effects.
// A state write that a pass read schedules one recomposition of the whole tree on the main looper.
package androidx.compose.ui.platform

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.StateTracking
import androidx.compose.runtime.ViewComposer
import androidx.compose.ui.node.UiNode
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** A view showing composable content: its first child holds the content, the second the dialogs. */
open class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /** Where the content's views go. */
    val contentLayer: FrameLayout = FrameLayout(context)

    /** Where dialogs (AlertDialog) go, above the content. */
    val overlayLayer: FrameLayout = FrameLayout(context)

    private var content: (@Composable () -> Unit)? = null
    private var composition: ViewComposition? = null

    /** Whether leaving the window disposes the composition (it is made again on the next attach). */
    var disposeOnDetach: Boolean = true

    init {
        addView(contentLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlayLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Sets the content and composes it now. */
    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        val c = composition ?: ViewComposition(this).also { composition = it }
        c.setContent(content)
    }

    val hasComposition: Boolean get() = composition != null

    /** The running composition, if any. */
    fun composition(): ViewComposition? = composition

    fun disposeComposition() {
        composition?.dispose()
        composition = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val c = content
        if (composition == null && c != null) setContent(c)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (disposeOnDetach) disposeComposition()
    }
}

/** One composition: the composer with its slot table, the content, and the views it shows. */
class ViewComposition(private val host: ComposeView) {
    private val handler = Handler(Looper.getMainLooper())
    private val scheduled = AtomicBoolean(false)
    private val job = SupervisorJob()
    private var content: (@Composable () -> Unit)? = null
    private var disposed = false
    private val renderer = ViewRenderer(host.context) { scheduleRecompose() }

    val composer: ViewComposer = ViewComposer(Dispatchers.Main + job, Runnable { scheduleRecompose() })

    /** The node tree of the last pass. */
    var lastTree: UiNode? = null
        private set

    /** How many passes ran. */
    var passes: Int = 0
        private set

    init {
        StateTracking.register(composer)
    }

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        recomposeNow()
    }

    /** Asks for one recomposition of the whole tree, posted on the main looper (several asks: one pass). */
    fun scheduleRecompose() {
        if (disposed) return
        if (scheduled.compareAndSet(false, true)) {
            handler.post {
                scheduled.set(false)
                if (!disposed) recomposeNow()
            }
        }
    }

    /** Runs a pass now (on the main thread), applies it to the views, then runs the effects. */
    fun recomposeNow() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Compose on the main thread" }
        val c = content ?: return
        val context = host.context
        composer.setRootLocals(
            PersistentCompositionLocalMap.Empty.plus(
                arrayOf(
                    LocalContext provides context,
                    LocalView provides host,
                    LocalConfiguration provides context.resources.configuration,
                ),
            ),
        )
        val root = UiNode(BoxSpec.TopStart)
        @Suppress("UNCHECKED_CAST")
        composer.compose(root, c as Function2<Composer, Int, Unit>)
        passes++
        lastTree = root
        composer.recordReadsDuring { renderer.render(root, host.contentLayer, host.overlayLayer) }
        composer.dispatchEffects()
    }

    fun dispose() {
        if (disposed) return
        disposed = true
        StateTracking.unregister(composer)
        composer.dispose()
        job.cancel()
        host.contentLayer.removeAllViews()
        host.overlayLayer.removeAllViews()
    }

    val isDisposed: Boolean get() = disposed
}

/** Makes the content of [parent] a ComposeView showing [content] (reusing one already there). */
fun ViewGroup.setComposeContent(content: @Composable () -> Unit): ComposeView {
    val existing = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ComposeView } as ComposeView?
    val view = existing ?: ComposeView(context).also {
        addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    view.setContent(content)
    return view
}
