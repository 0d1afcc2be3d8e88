package app.onboarding

import app.chat.ChatRepository
import kotlin.coroutines.Continuation

/** The coroutine that clears one entry of the chat's cache by its key (ClearRoutine). */
class ValueSetCoroutine(
    private val key: String?,
    private val repository: ChatRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val body: suspend () -> Unit = { ClearRoutine(key, repository).run() }
        @Suppress("UNCHECKED_CAST")
        return (body as Function1<Any?, Any?>).invoke(continuation)
    }
}
