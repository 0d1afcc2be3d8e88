/*
 * Fetches contacts, passes every result to handleError, and on success re-enables chat and
 * replaces followedState; failure leaves both unchanged.
 */
package app.chat

import app.api.ChatApi
import app.api.Success
import org.dalvenex.app.core.ChatProtocol

suspend fun syncSettings(
    credential: ChatProtocol.Credential,
    viewModel: ChatRepository
) {
    val result = ChatApi.fetchContacts(credential)
    viewModel.handleError(result)
    if (result is Success) {
        viewModel.chatDisabled.value = false
        viewModel.followedState.value = result.value
    }
}
