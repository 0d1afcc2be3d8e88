/*
 * Clears the repository entry for the given key, and does nothing when the key is null.
 */
package app.onboarding

import app.chat.ChatRepository

class ClearRoutine(
    private val key: String?,
    private val repository: ChatRepository
) {
    suspend fun run() {
        if (key != null) {
            repository.clearEntry(key)
        }
    }
}
