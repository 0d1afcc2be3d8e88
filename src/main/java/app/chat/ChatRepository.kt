/*
 * Keeps one chat socket session per credential and mirrors the server's chat state into StateFlows
 * that screens, call code and the push service observe. connect, disconnect and updateConnection
 * are each synchronized on the repository and open or close the ChatSocketClient. That client
 * reports frames through onEvent and its closing through onClosed. onEvent updates the flows first
 * and then re-emits the frame on events. The suspend methods wrap ChatApi calls with the current
 * credential, most routing error codes through handleError, and outgoing call signals use
 * callThreads to find each call's thread.
 */
package app.chat

import android.content.Context
import app.api.Outcome as ApiResult
import app.api.ChatApi
import app.api.ChatSocketClient
import app.api.Call
import app.api.ChatThread
import app.api.DisconnectReason
import app.api.ReportReason
import app.api.TermsStatus
import app.api.TurnCredentials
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
import flow.UiStateFlow
import io.sentry.hints.RepositoryProvider
import kotlinx.coroutines.Job
import app.api.MessagePage

class ChatRepository(context: Context) {

    /**
     * Application context, so the process-wide instance does not hold on to an activity;
     * reloadChats and reloadRequests pass it to ChatApi.
     */
    private val appContext = context.applicationContext
    /**
     * settings supplies the role that credential() branches on, the stored push token and the
     * muted flag.
     */
    private val settings = ConfigStore(context)
    private val userStore = FamilyStore(context)
    private val deviceStore = PolicyStore(context)

    /**
     * SupervisorJob keeps one failed background launch from cancelling the others; all
     * fire-and-forget reloads, token deletions and refreshes run here on the IO dispatcher.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guarded by the repository's monitor: connect, disconnect and the AUTH branch of onClosed all
     * change it inside synchronized code.
     */
    private var session: ChatSocketClient? = null
    /**
     * One counter numbers call signals, chat messages, typing and read frames alike; each sender
     * pre-increments it, so the first frame after start carries 1.
     */
    @JvmField var signalSeq = 0

    /**
     * Receives every call signal after onCallSignal has updated the ring state; callSignalListener
     * reads and writes this same field.
     */
    @Volatile
    var signalHandler: SignalHandlerRef? = null

    // Credential the push token was last registered for.
    @Volatile
    private var lastCredential: Credential? = null

    /**
     * With 64 replayed and 5 extra slots, a late subscriber gets the last 64 frames. Once a slow
     * collector leaves 69 unconsumed, tryEmit in onEvent returns false and that frame is not
     * delivered.
     */
    internal val eventFlow = MutableSharedFlow<ChatEvent>(
        replay = 64,
        extraBufferCapacity = 5,
    )
    val events: SharedFlow<ChatEvent> = eventFlow

    /**
     * Set from the principal key of the socket's Connected frame; onCallSignal compares senders
     * against it to tell its own signals apart.
     */
    internal val activeChatState = MutableStateFlow<String?>(null)
    val activeChat: StateFlow<String?> = activeChatState

    /**
     * True from a Connected frame until disconnect or onClosed clears it.
     */
    internal val chatFlag = MutableStateFlow(false)
    val active: StateFlow<Boolean> = chatFlag

    internal val conversations = MutableStateFlow<List<ChatThread>>(emptyList())
    val conversationList: StateFlow<List<ChatThread>> = conversations

    internal val followedState = MutableStateFlow<List<ChatFollowUser>>(emptyList())
    val followed: StateFlow<List<ChatFollowUser>> = followedState

    internal val termsState = MutableStateFlow<TermsStatus?>(null)
    val terms: StateFlow<TermsStatus?> = termsState

    /**
     * Changed locally by follow and unfollow only after the server call succeeds.
     */
    internal val followedIds = MutableStateFlow<Set<String>>(emptySet())
    val followedUserIds: StateFlow<Set<String>> = followedIds

    internal val chatDisabled = MutableStateFlow(false)
    val disabled: StateFlow<Boolean> = chatDisabled

    internal val pendingState = MutableStateFlow<PendingThreads?>(null)
    val pending: StateFlow<PendingThreads?> = pendingState

    // Keeps the socket connected while set.
    internal val autoConnect = MutableStateFlow(false)
    val autoConnectEnabled: StateFlow<Boolean> = autoConnect

    /**
     * Cleared with chatFlag whenever the session ends, so no call appears live without a socket.
     */
    internal val callActive = MutableStateFlow(false)
    val inCall: StateFlow<Boolean> = callActive

    // Also keeps the socket connected while set.
    @Volatile
    var sharingWithThisFamily: Boolean = false

    /**
     * A "child" role signs in with the device token as a Device credential; any other role, null
     * included, uses the user token. Either way the result is null when that store holds no token.
     */
    fun credential(): Credential? = when (settings.role) {
        "child" -> deviceStore.deviceToken?.let(Credential::Device)
        else -> userStore.token?.let(Credential::User)
    }

    @Synchronized
    fun connect() {
        // Holding the monitor, the credential is read once and used for both the push-token step
        // and the session check, so the two cannot disagree.
        val cred = credential()

        // Credential changed: unregister the push token of the previous one.
        if (cred != lastCredential) {
            // The delete runs in the background with the old credential and its failure is
            // swallowed by runCatching; with no stored push token nothing is sent.
            lastCredential?.let { old ->
                settings.prefs.getString("fcm_push_token", null)?.let { token ->
                    scope.launch { runCatching { ChatApi.deletePushToken(old, token) } }
                }
            }
            lastCredential = cred
        }

        val current = session
        // Also returns when there is neither a session nor a credential, since null equals null; a
        // session opened for the same credential is kept as it is.
        if (current?.credential == cred) return
        // The old session is closed before a new one is opened, so two sockets never run at once.
        disconnect()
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
        // Either flag alone keeps the socket up; only when both are false does it close.
        if (autoConnect.value || sharingWithThisFamily) {
            connect()
        } else {
            disconnect()
        }
    }

    /**
     * False when there is no session, so callers can fall back, as sendMessage does with HTTP.
     */
    fun sendJson(json: String): Boolean = session?.send(json) ?: false

    fun sendCallSignal(signal: CallSignal) {
        sendJson(ChatProtocol.callSignal(signal, ++signalSeq))
    }

    /**
     * Reports from the socket client; both flags drop for every reason.
     */
    fun onClosed(reason: DisconnectReason) {
        chatFlag.value = false
        callActive.value = false
        // Drop the session so the next connect() opens one with a fresh token.
        if (reason == DisconnectReason.AUTH) {
            // For other reasons the session object stays, so a later connect() with the same
            // credential returns at its credential check.
            synchronized(this) { session = null }
        }
    }

    suspend fun setChatDisabled(id: String, disabled: Boolean): ApiResult<Unit> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.setChatDisabled(cred, id, disabled)
        handleError(result)
        // A successful toggle reloads the thread list, terms and disabled flag from the server in
        // the background.
        if (result is ApiResult.Success) reloadChats()
        return result
    }

    suspend fun follow(userId: String): ApiResult<Unit> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.blockUser(cred, userId)
        handleError(result)
        if (result is ApiResult.Success) {
            // The id joins the local set right away; the full reload that follows runs in the
            // background.
            followedIds.value = followedIds.value + userId
            reloadChats()
        }
        return result
    }

    suspend fun unfollow(userId: String): ApiResult<Unit> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.unblockUser(cred, userId)
        handleError(result)
        if (result is ApiResult.Success) {
            followedIds.value = followedIds.value - userId
            reloadChats()
        }
        return result
    }

    suspend fun leave(threadId: String): ApiResult<Unit> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.leaveThread(cred, threadId)
        if (result is ApiResult.Success) {
            // Removes the thread locally without a server reload; failures leave the list as it
            // was.
            conversations.value = conversations.value.filterNot { it.id == threadId }
        }
        return result
    }

    suspend fun setRole(threadId: String, userId: String, role: String): ApiResult<ChatThread> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.setThreadRole(cred, threadId, userId, role)
        handleError(result)
        return result ?: ApiResult.Auth
    }

    suspend fun transferOwner(threadId: String, userId: String): ApiResult<ChatThread> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.transferThreadOwner(cred, threadId, userId) ?: ApiResult.Auth
    }

    suspend fun subscribePair(childId: String): ApiResult<List<ChatFollowUser>> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.subscribePair(cred, childId)
        if (result is ApiResult.Success) {
            // The credential is read again before the refresh; if it has gone, the success is
            // returned without reloading the followed list.
            val current = credential() ?: return result
            // Not awaited: the caller gets the subscribe result before followedState changes.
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
        // Success reloads the pending list in the background.
        if (result is ApiResult.Success) reloadRequests()
        return result
    }

    suspend fun updateGroup(
        threadId: String,
        title: String,
        added: List<String>,
        removed: List<String>,
    ): ApiResult<ChatThread> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.updateGroup(cred, threadId, title, added, removed)
        if (result is ApiResult.Success) reloadRequests()
        return result
    }

    suspend fun acceptCall(roomId: String): ApiResult<Call> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.resolveCall(cred, roomId, "accept") ?: ApiResult.Auth
    }

    suspend fun endCall(roomId: String): ApiResult<Call> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.resolveCall(cred, roomId, "end") ?: ApiResult.Auth
    }

    suspend fun joinCall(roomId: String): ApiResult<Call> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.resolveCall(cred, roomId, "join") ?: ApiResult.Auth
    }

    suspend fun rejectCall(roomId: String): ApiResult<Call> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.resolveCall(cred, roomId, "reject") ?: ApiResult.Auth
    }

    suspend fun turnCredentials(): ApiResult<TurnCredentials> {
        val cred = credential() ?: return ApiResult.Auth
        return ChatApi.turnCredentials(cred) ?: ApiResult.Auth
    }

    suspend fun reportUser(userId: String, reason: ReportReason, details: String): ApiResult<Unit> {
        val cred = credential() ?: return ApiResult.Auth
        // Users and messages share one report call and differ only in the path built from the id.
        val result = ChatApi.report(cred, "/api/chat/users/$userId/report/", reason, details)
        handleError(result)
        return result ?: ApiResult.Auth
    }

    suspend fun reportMessage(messageId: String, reason: ReportReason, details: String): ApiResult<Unit> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.report(cred, "/api/chat/messages/$messageId/report/", reason, details)
        handleError(result)
        return result ?: ApiResult.Auth
    }

    suspend fun editMessage(messageId: String, text: String): ApiResult<ChatProtocol.ChatMessageData> {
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
            val bytes = result.value.data
            // Only successful downloads are cached; a failure returns null and the next call tries
            // the network again.
            mediaCache.put(mediaUrl, bytes)
            return bytes
        }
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

    /**
     * Fire and forget: returns at once, and the three flows change together only on success; on
     * failure they keep their previous values.
     */
    fun reloadChats() {
        val cred = credential() ?: return
        scope.launch {
            val result = ChatApi.settings(appContext, cred)
            if (result is ApiResult.Success) {
                conversations.value = result.value.conversations
                termsState.value = result.value.terms
                chatDisabled.value = result.value.disabled
            }
        }
    }

    fun reloadRequests() {
        val cred = credential() ?: return
        scope.launch {
            val result = ChatApi.pendingThreads(appContext, cred)
            if (result is ApiResult.Success) pendingState.value = result.value
        }
    }

    // Mirrors server error codes that change the chat state.
    internal fun handleError(result: ApiResult<*>?) {
        // Any non-Error result, or null, gives a null code and changes nothing.
        val code = (result as? ApiResult.Error)?.code
        // A "terms_required" error keeps the known version and accepted version and sets the third
        // flag true, or builds a fresh status with that flag set when none was held.
        when (code) {
            "terms_required" -> termsState.value =
                termsState.value?.let { TermsStatus(it.version, it.acceptedVersion, true) } ?: TermsStatus("", null, true)
            "chat_disabled" -> chatDisabled.value = true
        }
    }

    // ---- The names the screens, the call code and the push service use ----

    val threads: StateFlow<List<ChatThread>> get() = conversationList
    /**
     * Each of these getters returns the same flow object as the property it names, so collectors
     * under either name see the same values.
     */
    val contacts: StateFlow<List<ChatFollowUser>> get() = followed
    val blockedIds: StateFlow<Set<String>> get() = followedUserIds

    /** This user's chat key, as the socket's "connected" frame named it. */
    val currentUserId: StateFlow<String?> get() = activeChat
    val connected: StateFlow<Boolean> get() = active
    val chatUnavailable: StateFlow<Boolean> get() = disabled
    val termsStatus: StateFlow<TermsStatus?> get() = terms
    val eventFlowRef: SharedFlow<ChatEvent> get() = events

    /** The call ringing for this user, until it is answered or declined (pendingCall is the same state). */
    @JvmField
    val incomingCall = UiStateFlow<CallRequest?>(null)

    @JvmField
    val pendingCall = incomingCall

    /** Whether incoming calls are dropped: the device was muted (push "mute" or the socket's device.command). */
    @JvmField
    val callsBlocked = MutableStateFlow(settings.isMuted)

    var callSignalListener: SignalHandlerRef?
        get() = signalHandler
        set(value) {
            signalHandler = value
        }

    // The thread of each call this repository has heard of, for the signals that name only the call.
    private val callThreads = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun currentCredential(): Credential? = credential()

    /** The signed-in chat identity, or null when there is none. */
    fun currentAccount(): Credential? = credential()

    /** The pending-calls read that the last call push started (an answer or decline waits for it). */
    @Volatile
    internal var incomingCallRead: kotlinx.coroutines.Job? = null

    /** A call push arrived: be connected for its signals and pick the call up from the server. */
    fun onIncomingCall() {
        // connect() runs first so the socket is open before the call's signals arrive; the
        // pending-calls read then runs in the background.
        connect()
        incomingCallRead = scope.launch { fetchPendingCalls() }
    }

    /**
     * A frame from the socket (SocketListener): the repository's state follows it, then it goes out
     * on [events] for the open screens.
     */
    fun onEvent(event: ChatEvent) {
        when (event) {
            is ChatProtocol.Event.Connected -> {
                // A Connected frame records this user's key before the event goes out, so
                // collectors already see currentUserId set.
                activeChatState.value = event.principalKey
                chatFlag.value = true
            }
            is ChatProtocol.Event.MessageReceived,
            is ChatProtocol.Event.ThreadAdded -> scope.launch { refreshThreads() }
            is ChatProtocol.Event.ThreadRemoved -> {
                // The thread disappears from the local list at once; the server refresh that
                // follows may then replace the list.
                conversations.value = conversations.value.filterNot { it.id == event.threadId }
                scope.launch { refreshThreads() }
            }
            is ChatProtocol.Event.DeviceCommand -> if (event.command == "mute" && event.muted != null) {
                settings.setMuted(event.muted)
                callsBlocked.value = event.muted
            }
            is ChatProtocol.Event.CallSignalEvent -> onCallSignal(event.data)
            is ChatProtocol.Event.Error -> when (event.code) {
                "terms_required" -> handleError(ApiResult.SyncError(event.message, event.code))
                "chat_disabled" -> handleError(ApiResult.SyncError(event.message, event.code))
            }
            else -> {}
        }
        // Emitted only after the state above has changed, so screens reacting to the event read
        // the updated flows.
        eventFlow.tryEmit(event)
    }

    private fun onCallSignal(data: ChatProtocol.CallSignalData) {
        val callId = data.callId
        // Every signal that names both a call and a thread records the mapping, including signals
        // this user sends and receives.
        if (callId != null && data.threadId != null) callThreads[callId] = data.threadId
        val me = activeChatState.value
        // A ring is raised only for an INITIATE carrying call, thread and sender, sent by someone
        // other than this user, while calls are not blocked. compareAndSet against null means a
        // second INITIATE while one call is held does not replace it.
        if (data.type == CallSignal.INITIATE && callId != null && data.threadId != null && data.from != null && data.from != me && !callsBlocked.value) {
            incomingCall.compareAndSet(null, CallRequest(callId, data.threadId, data.kind ?: "direct", data.from, data.callerName))
        } else if (callId != null && incomingCall.value?.callId == callId && (data.clearsRing(me) || data.type == CallSignal.LEAVE && data.from == incomingCall.value?.from)) {
            incomingCall.value = null
        }
        signalHandler?.invoke(data)
    }

    // ---- Threads, contacts, terms ----

    suspend fun refreshThreads() {
        val cred = credential() ?: return
        // Every refresh reads the credential first and returns silently when there is none.
        syncRequests(cred, this)
    }

    suspend fun refreshContacts() {
        val cred = credential() ?: return
        syncSettings(cred, this)
    }

    suspend fun refreshBlocked() {
        val cred = credential() ?: return
        syncChats(cred, this)
    }

    suspend fun refreshTermsStatus() {
        val cred = credential() ?: return
        refreshFriends(cred, this)
    }

    /** Accept [version] of the terms, then read the terms status again (the screen's retry). */
    fun acceptTerms(version: String): Job = scope.launch { leaveGroup(version) }

    /** The terms acceptance as the terms screen's routine calls it (with the version it shows). */
    suspend fun leaveGroup(version: String): ApiResult<Unit> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.acceptTerms(cred, version)
        handleError(result)
        // On success the status is read again with the same credential that accepted the terms.
        if (result is ApiResult.Success) refreshFriends(cred, this)
        return result
    }

    suspend fun openDirectThread(key: String): ApiResult<ChatThread> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.createDirectThread(cred, key)
        handleError(result)
        if (result is ApiResult.Success) syncRequests(cred, this)
        return result
    }

    suspend fun fetchThread(threadId: String): ChatThread? {
        val cred = credential() ?: return null
        // Any non-success result, error included, comes back as null; handleError is not applied
        // here.
        return (ChatApi.fetchThread(cred, threadId) as? ApiResult.Success)?.value
    }

    /**
     * Passes empty added and removed lists so that only the title changes.
     */
    suspend fun renameThread(threadId: String, title: String): ApiResult<ChatThread> =
        updateGroup(threadId, title, emptyList(), emptyList())

    suspend fun addMember(threadId: String, key: String): ApiResult<ChatThread> {
        val cred = credential() ?: return ApiResult.Auth
        // Passes null as the title, so only the member list changes.
        val result = ChatApi.updateThread(cred, threadId, null, listOf(key), emptyList())
        handleError(result)
        if (result is ApiResult.Success) syncRequests(cred, this)
        return result
    }

    suspend fun leaveThread(threadId: String): ApiResult<Unit> = leave(threadId)

    suspend fun blockUser(key: String): ApiResult<Unit> = follow(key)

    suspend fun unblockUser(key: String): ApiResult<Unit> = unfollow(key)

    // ---- Messages ----

    /** One page of a thread's history, newest first; [before] is the cursor of the previous page. */
    suspend fun loadMessages(threadId: String, before: String?): ApiResult<MessagePage> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.fetchMessages(cred, threadId, before)
        handleError(result)
        return result
    }

    /**
     * Send a message over the socket; when the socket can't take it, over HTTP. The first attachment
     * id goes with it (mentions are not part of the protocol). True when it was sent.
     */
    suspend fun sendMessage(threadId: String, text: String, attachmentIds: List<String>, mentionIds: List<String>): Boolean {
        // Only the first attachment id goes with the message; for example, three ids send just the
        // first.
        val attachmentId = attachmentIds.firstOrNull()
        // Blank text with no attachment is refused without touching socket or HTTP; blank text
        // with an attachment is still sent.
        if (text.isBlank() && attachmentId == null) return false
        // The sequence number is consumed even when the socket refuses the frame and the HTTP
        // fallback is used.
        if (sendFrame(ChatProtocol.sendMessage(threadId, text, null, ++signalSeq, attachmentId))) return true
        return sendMessageHttp(threadId, text, attachmentId) is ApiResult.Success
    }

    suspend fun sendMessageHttp(threadId: String, content: String, attachmentId: String?): ApiResult<ChatProtocol.ChatMessageData> {
        val cred = credential() ?: return ApiResult.Auth
        val result = ChatApi.sendMessage(cred, threadId, content, attachmentId)
        handleError(result)
        return result
    }

    fun sendFrame(json: String): Boolean = sendJson(json)

    fun sendTyping(threadId: String) {
        sendJson(ChatProtocol.typing(threadId, true, ++signalSeq))
    }

    fun markRead(threadId: String, messageId: String) {
        sendJson(ChatProtocol.markRead(threadId, messageId, ++signalSeq))
    }

    suspend fun uploadAttachment(threadId: String, bytes: ByteArray, fileName: String, mime: String): ApiResult<Attachment> =
        uploadMedia(threadId, bytes, fileName, mime)

    suspend fun downloadAttachment(attachmentId: String): ByteArray? = downloadMedia(attachmentId)

    /** Drop one attachment's bytes from the in-memory cache. */
    fun clearEntry(key: String) {
        // Removes from the process-wide cache, so every repository instance loses the entry.
        mediaCache.remove(key)
    }

    // ---- Calls ----

    /** The calls ringing for this user; the first one from someone else becomes [pendingCall]. */
    suspend fun fetchPendingCalls() {
        val cred = credential() ?: return
        findInvitation(cred, this)
    }

    suspend fun fetchCall(callId: String): Call? {
        val cred = credential() ?: return null
        // An error or missing result gives null; a found call has its thread recorded for the send
        // methods below.
        val call = (ChatApi.fetchCall(cred, callId) as? ApiResult.Success)?.value ?: return null
        callThreads[call.callId] = call.threadId
        return call
    }

    suspend fun fetchActiveCall(threadId: String): Call? {
        val cred = credential() ?: return null
        val call = (ChatApi.fetchActiveCall(cred, threadId) as? ApiResult.Success)?.value ?: return null
        callThreads[call.callId] = call.threadId
        return call
    }

    fun send(signal: CallSignal) {
        // Outgoing signals with a call id record their thread too, so later sends for that call
        // can find it.
        signal.callId?.let { callThreads[it] = signal.threadId }
        sendCallSignal(signal)
    }

    fun sendCallJoin(callId: String) {
        // Each send helper returns silently when the call's thread has not been learned from a
        // signal, fetch or earlier send.
        val threadId = callThreads[callId] ?: return
        send(CallSignal.lifecycle(CallSignal.JOIN, threadId, callId))
    }

    fun sendWebrtcOffer(callId: String, to: String, sdp: String) {
        val threadId = callThreads[callId] ?: return
        send(CallSignal.offer(threadId, callId, to, sdp))
    }

    fun sendWebrtcAnswer(callId: String, to: String, sdp: String) {
        val threadId = callThreads[callId] ?: return
        send(CallSignal.answer(threadId, callId, to, sdp))
    }

    fun sendIceCandidate(callId: String, to: String, candidate: String, sdpMid: String?, sdpMLineIndex: Int?) {
        val threadId = callThreads[callId] ?: return
        send(CallSignal.ice(threadId, callId, to, candidate, sdpMid, sdpMLineIndex))
    }

    companion object : RepositoryProvider() {
        /** The repository of the process, made on first use with the application context. */
        override fun get(context: Context): ChatRepository =
            instance ?: synchronized(this) { instance ?: ChatRepository(context.applicationContext).also { instance = it } }

        @JvmStatic
        fun getInstance(context: Context): ChatRepository = get(context)

        @Volatile
        var instance: ChatRepository? = null

        /**
         * Held by the companion, so one cache serves the whole process and outlives any single
         * repository instance.
         */
        private val mediaCache = EvictingCache(64 * 1024 * 1024)
    }
}
