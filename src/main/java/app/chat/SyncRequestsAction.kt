/*
 * Fetches threads, passes every result to handleError, and on success re-enables chat and replaces
 * conversations; failure leaves both as they were.
 */
package app.chat

import app.api.ChatApi
import app.api.Success
import org.dalvenex.app.core.ChatProtocol

suspend fun syncRequests(
    credential: ChatProtocol.Credential,
    viewModel: ChatRepository
) {
    val result = ChatApi.fetchThreads(credential)
    viewModel.handleError(result)
    if (result is Success) {
        viewModel.chatDisabled.value = false
        viewModel.conversations.value = result.value
    }
}
