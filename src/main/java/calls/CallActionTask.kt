package calls

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.call.LaunchedBlock
import app.chat.CallRequest
import app.chat.ChatRepository
import app.onboarding.RepoDialogs
import kotlin.coroutines.Continuation
import org.dalvenex.app.MainActivity

/**
 * The Answer or Decline of the incoming-call notification (CallActionReceiver runs it inside the
 * broadcast's goAsync window and hands it the [pending] result, which it finishes). Either way the
 * ringing stops and the call is no longer the repository's incoming call.
 * - Answer: the process's CallManager takes the call (with the caller's key from the
 *   notification's extras); once it holds it, the server hears the accept, whose call_accept makes
 *   the caller offer; then the app opens on the call.
 * - Decline: the server hears the reject (which ends a direct call for the caller too).
 */
class CallActionTask(
    private val intent: Intent,
    private val repo: ChatRepository,
    private val callId: String,
    private val context: Context,
    private val pending: BroadcastReceiver.PendingResult?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : LaunchedBlock() {
    override suspend fun run() {
        try {
            CallRinger.stop(context, callId)
            clearIncoming()
            when (intent.action) {
                ACTION_ANSWER -> answer()
                ACTION_DECLINE -> repo.rejectCall(callId)
            }
            // Again, once the pending-calls read that the push started is done: it may have put
            // the call back.
            repo.incomingCallRead?.join()
            clearIncoming()
        } finally {
            pending?.finish()
        }
    }

    private fun clearIncoming() {
        repo.incomingCall.value?.let { if (it.callId == callId) repo.incomingCall.compareAndSet(it, null) }
    }

    private suspend fun answer() {
        val threadId = intent.getStringExtra("incoming_call_thread") ?: return
        val request = CallRequest(
            callId,
            threadId,
            intent.getStringExtra("incoming_call_kind") ?: "direct",
            intent.getStringExtra("incoming_call_caller_key") ?: "",
            intent.getStringExtra("incoming_call_caller_name"),
        )
        if (!RepoDialogs.answerCall(context, repo, request)) return
        context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val ACTION_ANSWER = "org.dalvenex.app.action.ANSWER_CALL"
        const val ACTION_DECLINE = "org.dalvenex.app.action.DECLINE_CALL"
    }
}
