package app.onboarding

import app.call.LaunchedBlock
import app.chat.CallRequest
import app.chat.ChatRepository
import kotlin.coroutines.Continuation

/** The coroutine that turns an incoming call down (sendToken), launched from a call's action. */
class CallRequestCoroutine(
    private val repository: ChatRepository,
    private val request: CallRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : LaunchedBlock() {
    override suspend fun run() = sendToken(repository, request)
}
