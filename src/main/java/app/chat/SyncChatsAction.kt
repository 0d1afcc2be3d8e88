/*
 * Fetches blocked users, passes every result to handleError, and on success replaces followedIds
 * with them as a set, dropping duplicates.
 */
package app.chat

import app.api.ChatApi
import app.api.Success
import org.dalvenex.app.core.ChatProtocol

suspend fun syncChats(
    credential: ChatProtocol.Credential,
    viewModel: ChatRepository
) {
    val result = ChatApi.fetchBlockedUsers(credential)
    viewModel.handleError(result)
    if (result is Success) {
        viewModel.followedIds.value = result.value.toSet()
    }
}
