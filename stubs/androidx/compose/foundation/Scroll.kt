// Stand-in for Compose foundation (not served for Android here): scrolling. A scrolling Row or
// Column is shown inside a ScrollView / HorizontalScrollView; the state only keeps a position.
package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ScrollElement

@Stable
class ScrollState(initial: Int) {
    private val position = mutableIntStateOf(initial)
    val value: Int get() = position.intValue
    var maxValue: Int = Int.MAX_VALUE
        internal set
    /**
     * Always false here, while Compose reports true during a scroll.
     */
    val isScrollInProgress: Boolean get() = false

    suspend fun scrollTo(value: Int): Float {
        val old = position.intValue
        // Clamped only at 0 (-5 gives 0), whereas Compose also caps at maxValue.
        position.intValue = value.coerceAtLeast(0)
        return (position.intValue - old).toFloat()
    }

    suspend fun animateScrollTo(value: Int) {
        scrollTo(value)
    }
}

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }

fun Modifier.verticalScroll(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: Any? = null,
    reverseScrolling: Boolean = false,
): Modifier = this.then(ScrollElement(true, state))

fun Modifier.horizontalScroll(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: Any? = null,
    reverseScrolling: Boolean = false,
): Modifier = this.then(ScrollElement(false, state))
