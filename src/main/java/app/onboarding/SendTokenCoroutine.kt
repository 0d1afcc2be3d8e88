/*
 * Rejects the given call by its id through the chat repository.
 */
package app.onboarding

import app.chat.CallRequest
import app.chat.ChatRepository

internal suspend fun sendToken(chatRepository: ChatRepository, call: CallRequest) {
    chatRepository.rejectCall(call.callId)
}
