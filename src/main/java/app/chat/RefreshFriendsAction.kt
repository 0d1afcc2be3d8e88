/*
 * Fetches terms into termsState on success; on failure the old value stays and handleError is not
 * called.
 */
package app.chat

import app.api.ChatApi
import app.api.Success
import org.dalvenex.app.core.ChatProtocol

suspend fun refreshFriends(
    credential: ChatProtocol.Credential,
    viewModel: ChatRepository
) {
    val result = ChatApi.fetchTerms(credential)
    if (result is Success) {
        viewModel.termsState.value = result.value
    }
}
