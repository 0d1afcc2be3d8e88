/*
 * Deleting a chat here only unregisters its push token.
 */
package app.chat

import app.api.ChatApi
import org.dalvenex.app.core.ChatProtocol

suspend fun deleteChat(
    credential: ChatProtocol.Credential,
    chatId: String
) {
    ChatApi.unregisterPushToken(credential, chatId)
}
