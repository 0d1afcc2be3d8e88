package app.onboarding

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.updateChangedFlags
import org.dalvenex.app.core.TransitionLog

/** EventRow's restart lambda: the row of [entry] composed again. */
class TransportError(private val changed: Int, private val kind: Int, private val entry: TransitionLog.Entry) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = TransitionEventUi.EventRow(entry, composer, updateChangedFlags(changed or 1))
}

/** BackHandlerScreen's restart lambda: the activity log composed again. */
class HttpResponse(private val onBack: () -> Any?, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = TransitionEventUi.BackHandlerScreen(onBack, composer, updateChangedFlags(changed or 1))
}

/** The activity log's list (kind 0): an EventRow for each logged event, in the order logged. */
class ServerListContent(private val events: P.Y_2<*>, private val kind: Int) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) =
        scope.items(events.value as List<TransitionLog.Entry>) { TransitionEventUi.EventRow(it, currentComposer, 0) }
}
