package app.call

import android.content.Context
import app.chat.ChatRepository
import calls.CallRinger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The ring of an incoming call (CallPushService launches it in CallRinger.scope after posting the
 * notification): it rings while the repository holds [callId] as the incoming call (the push's
 * onIncomingCall fetches the pending calls, which puts it there) and stops as soon as it no longer
 * does (answered, declined, ended by the caller or rejected elsewhere), or after [RING_MS] at the
 * latest, when the call counts as missed. Stopping takes the notification away; a missed call also
 * leaves the repository's incoming call.
 */
class StartCallAfterDelay(
    private val repo: ChatRepository,
    private val callId: String,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : LaunchedBlock() {
    override suspend fun run() {
        val over = withTimeoutOrNull(RING_MS) {
            repo.incomingCall.first { it?.callId == callId }
            repo.incomingCall.first { it?.callId != callId }
        }
        if (over == null) {
            repo.incomingCall.value?.let { if (it.callId == callId) repo.incomingCall.compareAndSet(it, null) }
        }
        CallRinger.stop(context, callId, fromRingJob = true)
    }

    companion object {
        /** As the notification's timeout. */
        const val RING_MS = 60_000L
    }
}
