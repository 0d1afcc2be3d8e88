package app.api

import kotlinx.coroutines.delay

/** Waits for the given delay, then reconnects the client if it has closed. */
private suspend fun ScheduledRefresh(delayMillis: Long, target: ChatSocketClient) {
    delay(delayMillis)
    // Reconnects only when the client is closed, so an open connection stays as it is.
    if (target.closed) target.connect()
}
