package app.chat

import android.content.Context
import app.api.ApiResult
import app.api.ChatApi
import app.api.ChatSocketClient
import app.api.ChatThread
import app.api.DisconnectReason
import app.api.ReportReason
import app.api.TermsStatus
import app.call.SignalHandlerRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.dalvenex.app.core.ChatProtocol
import org.dalvenex.app.core.ChatProtocol.CallSignal
import org.dalvenex.app.core.ChatProtocol.Credential

class ChatRepository(context: Context) {

    private val appContext = context.applicationContext
    private val settings = ConfigStore(context)
    private val userStore = FamilyStore(context)
    private val deviceStore = PolicyStore(context)

    /**
     * SupervisorJob keeps one failed background task from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var session: ChatSocketClient? = null
    private var signalSeq = 0

    @Volatile
    var signalHandler: SignalHandlerRef? = null

    // Credential the push token was last registered for.
    @Volatile
    private var lastCredential: Credential? = null

    /**
     * Late subscribers get up to the last 64 events. Together with 5 extra slots, 69 events can be
     * buffered before emitters suspend.
     */
    internal val eventFlow = MutableSharedFlow<ChatEvent>(
        replay = 64,
        extraBufferCapacity = 5,
    )
    val events: SharedFlow<ChatEvent> = eventFlow

    private val activeChatState = MutableStateFlow<String?>(null)
    val activeChat: StateFlow<String?> = activeChatState

    internal val chatFlag = MutableStateFlow(false)
    val active: StateFlow<Boolean> = chatFlag

    private val conversations = MutableStateFlow<List<ChatThread>>(emptyList())
    val conversationList: StateFlow<List<ChatThread>> = conversations

    private val followedState = MutableStateFlow<List<ChatFollowUser>>(emptyList())
    val followed: StateFlow<List<ChatFollowUser>> = followedState

    private val termsState = MutableStateFlow<TermsStatus?>(null)
    val terms: StateFlow<TermsStatus?> = termsState

    private val followedIds = MutableStateFlow<Set<String>>(emptySet())
    val followedUserIds: StateFlow<Set<String>> = followedIds

    private val chatDisabled = MutableStateFlow(false)
    val disabled: StateFlow<Boolean> = chatDisabled

    private val pendingState = MutableStateFlow<PendingThreads?>(null)
    val pending: StateFlow<PendingThreads?> = pendingState

    // Keeps the socket connected while set.
    internal val autoConnect = MutableStateFlow(false)
    val autoConnectEnabled: StateFlow<Boolean> = autoConnect

    internal val callActive = MutableStateFlow(false)
    val inCall: StateFlow<Boolean> = callActive

    // Also keeps the socket connected while set.
    @Volatile
    var sharingWithThisFamily: Boolean = false

    /**
     * Only the "child" role uses the device token; every other role, including none, uses the user
     * token. A missing token gives no credential.
     */
    fun credential(): Credential? = when (settings.role) {
        "child" -> deviceStore.deviceToken?.let(Credential::Device)
        else -> userStore.token?.let(Credential::User)
    }

    @Synchronized
    fun connect() {
        val cred = credential()

        // Credential changed: unregister the push token of the previous one.
        if (cred != lastCredential) {
            lastCredential?.let { old ->
                settings.prefs.getString("fcm_push_token", null)?.let { token ->
                    scope.launch { runCatching { ChatApi.deletePushToken(old, token) } }
                }
            }
            lastCredential = cred
        }

        val current = session
        // The same credential keeps the open socket; any other value closes it first.
        if (current?.credential == cred) return
        disconnect()
        // With no credential the repository stays disconnected, and disconnect() has already
        // cleared the chat and call flags.
        if (cred == null) return
        val client = ChatSocketClient(cred, this, scope)
        client.open()
        session = client
    }

    @Synchronized
    fun disconnect() {
        session?.close()
        session = null
        chatFlag.value = false
        callActive.value = false
    }

    @Synchronized
    fun updateConnection() {
        // Either flag keeps the socket open; only when both are off is it closed.
        if (autoConnect.value || sharingWithThisFamily) {
            connect()
        } else {
            disconnect()
        }
    }

    /**
     * Returns false when no session is open.
     */
    fun sendJson(json: String): Boolean = session?.send(json) ?: false

    fun sendCallSignal(signal: CallSignal) {
        // Pre-increment, so the first signal carries sequence 1.
        sendJson(ChatProtocol.callSignal(signal, ++signalSeq))
    }

    fun onClosed(reason: DisconnectReason) {
        chatFlag.value = false
        callActive.value = false
        // Drop the session so the next connect() opens one with a fresh token.
        if (reason == DisconnectReason.AUTH) {
            synchronized(this) { session = null }
        }
    }

    suspend fun setChatDisabled(id: String, disabled: Boolean): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.setChatDisabled(cred, id, disabled)
        handleError(result)
        if (result is ApiResult.Success) reloadChats()
        return result
    }

    suspend fun follow(userId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.blockUser(cred, userId)
        handleError(result)
        if (result is ApiResult.Success) {
            // Updated locally on success so observers see the change before the reload finishes.
            followedIds.value = followedIds.value + userId
            reloadChats()
        }
        return result
    }

    suspend fun unfollow(userId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.unblockUser(cred, userId)
        handleError(result)
        if (result is ApiResult.Success) {
            followedIds.value = followedIds.value - userId
            reloadChats()
        }
        return result
    }

    suspend fun leave(threadId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.leaveThread(cred, threadId)
        if (result is ApiResult.Success) {
            // Removed locally without waiting for a reload.
            conversations.value = conversations.value.filterNot { it.id == threadId }
        }
        return result
    }

    suspend fun setRole(threadId: String, userId: String, role: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.setThreadRole(cred, threadId, userId, role)
        handleError(result)
        // A null result from ChatApi is reported as Auth, as in the other call wrappers.
        return result ?: ApiResult.Auth
    }

    suspend fun transferOwner(threadId: String, userId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.transferThreadOwner(cred, threadId, userId) ?: ApiResult.Auth
    }

    suspend fun subscribePair(childId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.subscribePair(cred, childId)
        if (result is ApiResult.Success) {
            // The credential is read again because it may have changed while the call was
            // suspended. The followed list refreshes in the background, so the subscribe result
            // returns without waiting for it.
            val current = credential() ?: return result
            scope.launch {
                val contacts = ChatApi.followedUsers(current)
                if (contacts is ApiResult.Success) followedState.value = contacts.value
            }
        }
        return result
    }

    suspend fun startGroup(title: String?, members: List<String>): ApiResult<ChatThread> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.createGroupThread(cred, title, members)
        if (result is ApiResult.Success) reloadRequests()
        return result
    }

    suspend fun updateGroup(
        threadId: String,
        title: String,
        added: List<String>,
        removed: List<String>,
    ): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.updateGroup(cred, threadId, title, added, removed)
        if (result is ApiResult.Success) reloadRequests()
        return result
    }

    suspend fun acceptCall(roomId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.resolveCall(cred, roomId, "accept") ?: ApiResult.Auth
    }

    suspend fun endCall(roomId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.resolveCall(cred, roomId, "end") ?: ApiResult.Auth
    }

    suspend fun joinCall(roomId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.resolveCall(cred, roomId, "join") ?: ApiResult.Auth
    }

    suspend fun rejectCall(roomId: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.resolveCall(cred, roomId, "reject") ?: ApiResult.Auth
    }

    suspend fun turnCredentials(): ApiResult<TurnCredentials> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.turnCredentials(cred) ?: ApiResult.Auth
    }

    suspend fun reportUser(userId: String, reason: ReportReason, details: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.report(cred, "/api/chat/users/$userId/report/", reason, details)
        handleError(result)
        return result ?: ApiResult.Auth
    }

    suspend fun reportMessage(messageId: String, reason: ReportReason, details: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.report(cred, "/api/chat/messages/$messageId/report/", reason, details)
        handleError(result)
        return result ?: ApiResult.Auth
    }

    suspend fun editMessage(messageId: String, text: String): ApiResult<String> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.editMessage(cred, messageId, text)
        handleError(result)
        return result ?: ApiResult.Auth
    }

    suspend fun downloadMedia(mediaUrl: String): ByteArray? {
        // Serve repeats from the in-memory cache before hitting the network.
        mediaCache.get(mediaUrl)?.let { return it }
        val cred = credential() ?: return null
        val result = ChatApi.downloadAttachment(cred, mediaUrl)
        if (result is ApiResult.Success) {
            val bytes = result.value.bytes
            mediaCache.put(mediaUrl, bytes)
            return bytes
        }
        // Failed downloads are not cached, so the next request tries the network again.
        return null
    }

    suspend fun uploadMedia(
        threadId: String,
        bytes: ByteArray,
        fileName: String,
        mimeType: String,
    ): ApiResult<Attachment> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.uploadAttachment(cred, threadId, bytes, fileName, mimeType) ?: ApiResult.Auth
    }

    private fun reloadChats() {
        val cred = credential() ?: return
        // Fire-and-forget. On failure the previous conversations, terms and disabled flag stay as
        // they were.
        scope.launch {
            val result = ChatApi.settings(appContext, cred)
            if (result is ApiResult.Success) {
                conversations.value = result.value.conversations
                termsState.value = result.value.terms
                chatDisabled.value = result.value.disabled
            }
        }
    }

    private fun reloadRequests() {
        val cred = credential() ?: return
        scope.launch {
            // On failure the previous pending threads stay as they were.
            val result = ChatApi.pendingThreads(appContext, cred)
            if (result is ApiResult.Success) pendingState.value = result.value
        }
    }

    // Mirrors server error codes that change the chat state.
    private fun handleError(result: ApiResult<*>?) {
        val code = (result as? ApiResult.Error)?.code
        // Other error codes and non-error results leave the state unchanged. Without an earlier
        // terms status, a new one is created so the required flag is still raised.
        when (code) {
            "terms_required" -> termsState.value =
                termsState.value?.copy(required = true) ?: TermsStatus("", null, true)
            "chat_disabled" -> chatDisabled.value = true
        }
    }

    companion object {
        @Volatile
        var instance: ChatRepository? = null

        /**
         * Shared by every instance. 64 * 1024 * 1024 = 67,108,864 bytes.
         */
        private val mediaCache = EvictingCache(64 * 1024 * 1024)
    }
}
