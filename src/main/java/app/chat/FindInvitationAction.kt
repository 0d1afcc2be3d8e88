/*
 * Fetches pending calls and, on success, publishes the first one inviting this user as the
 * repository's pending call request, marking a call active when one is found.
 */
package app.chat

import app.api.ChatApi
import app.api.Success
import org.dalvenex.app.core.ChatProtocol

suspend fun findInvitation(
    credential: ChatProtocol.Credential,
    viewModel: ChatRepository
) {
    val result = ChatApi.fetchPendingCalls(credential)
    // A failed fetch leaves pendingCall and callActive untouched and, unlike the sync actions, is
    // not passed to handleError.
    if (result is Success) {
        val selfKey = viewModel.activeChatState.value
        // First call started by someone else in which this user is still invited
        val invite = result.value.firstOrNull { call ->
            call.callerKey != selfKey &&
                call.participants.any { p ->
                    p.key == selfKey && p.state == "invited"
                }
        }
        // A null here clears any earlier pending request when nothing matches.
        viewModel.pendingCall.value =
            invite?.let { inv ->
                CallRequest(
                    callId = inv.callId,
                    threadId = inv.threadId,
                    kind = inv.kind,
                    from = inv.callerKey,
                    fromName = inv.callerName
                )
            }
        // Set only when an invite was found.
        if (invite != null) viewModel.callActive.value = true
    }
}
