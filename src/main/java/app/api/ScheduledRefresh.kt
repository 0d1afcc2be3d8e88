package app.api

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits for the given delay, then reconnects the client if it has closed. */
private suspend fun ScheduledRefresh(delayMillis: Long, target: ChatSocketClient) {
    delay(delayMillis)
    // Reconnects only when the client is closed, so an open connection stays as it is.
    if (target.closed) target.connect()
}

/** The reconnect job ChatSocketClient.handleClose launches: new ReconnectTask(delay, client, null). */
class ReconnectTask(
    private val delayMillis: Long,
    private val target: ChatSocketClient,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ScheduledRefresh(delayMillis, target)
}
