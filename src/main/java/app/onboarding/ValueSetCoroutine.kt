package app.onboarding

import app.call.LaunchedBlock
import app.chat.ChatRepository
import kotlin.coroutines.Continuation

/** The coroutine that clears one entry of the chat's cache by its key (ClearRoutine). */
class ValueSetCoroutine(
    private val key: String?,
    private val repository: ChatRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : LaunchedBlock() {
    override suspend fun run() = ClearRoutine(key, repository).run()
}
