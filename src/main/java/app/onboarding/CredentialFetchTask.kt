/*
 * Opens a direct thread with the requested participant using the repository's current credential,
 * optionally joins a call on it, and then hands the created thread to a callback.
 * requestListTransition is set to false whatever the outcome.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.api.ChatApi
import app.api.ChatThread
import app.api.EmptyResult
import app.api.Participant
import app.api.Success
import app.call.CallManager
import app.chat.ChatRepository

suspend fun credentialFetchTask(
    initialKey: ChatRepository,
    requestedRole: Participant,
    onDeparted: Boolean,
    deactivatedMembers: CallManager,
    createdAccounts: (Any?) -> Unit,
    requestListTransition: MutableState<Boolean>,
) {
    val memberId = requestedRole.key
    // Without a credential no request is made.
    when (val createdResult = initialKey.currentCredential()?.let { ChatApi.createDirectThread(it, memberId) } ?: EmptyResult) {
        is Success -> {
            // On success the flag is cleared before joinCall and the callback run, and joinCall
            // expects the value to be a ChatThread.
            requestListTransition.value = false
            if (onDeparted) {
                deactivatedMembers.joinCall(
                    thread = createdResult.value as ChatThread,
                    peerKey = requestedRole.key,
                )
            }
            createdAccounts.invoke(createdResult.value)
        }
        else -> requestListTransition.value = false
    }
}
