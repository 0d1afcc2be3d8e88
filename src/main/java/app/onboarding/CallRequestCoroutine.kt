package app.onboarding

import app.chat.CallRequest
import app.chat.ChatRepository
import kotlin.coroutines.Continuation

/** The coroutine that turns an incoming call down (sendToken), launched from a call's action. */
class CallRequestCoroutine(
    private val repository: ChatRepository,
    private val request: CallRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val body: suspend () -> Unit = { sendToken(repository, request) }
        @Suppress("UNCHECKED_CAST")
        return (body as Function1<Any?, Any?>).invoke(continuation)
    }
}
