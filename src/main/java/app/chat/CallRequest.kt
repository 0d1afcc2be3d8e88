package app.chat

/**
 * An incoming (or to-be-joined) call: which call, in which thread, direct or group, and who calls.
 * The incoming-call intent builds it as new CallRequest(callId, threadId, kind, callerKey,
 * callerName); the pending-call check as CallRequest(callId=, threadId=, kind=, from=, fromName=).
 */
data class CallRequest @JvmOverloads constructor(
    val callId: String,
    val threadId: String,
    val kind: String,
    val from: String,
    val fromName: String?,
    /** Whether this side placed the call (the caller offers in a direct call). */
    val isCaller: Boolean = false,
) {
    /** The form the call screen builds when it joins a thread's call. */
    constructor(callId: String, chatId: String, peerKey: String?, callKind: String, isCaller: Boolean) :
        this(callId, chatId, callKind, peerKey ?: "", null, isCaller)

    val callerKey: String get() = from
    val callerName: String? get() = fromName
    val chatId: String get() = threadId
    val callKind: String get() = kind
    val peerKey: String get() = from

    /** What a decline answers with (the call's id). */
    val token: String get() = callId
}
