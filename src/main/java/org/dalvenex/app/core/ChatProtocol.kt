/*
 * Builds the JSON command strings a chat WebSocket client sends and turns incoming JSON frames
 * into typed Event values. Every outbound builder writes a "command" key and the caller's
 * "request_id"; decode parses a raw frame, switches on its "type" field and fills events through
 * the shared parsers, which map missing or empty strings to null via strOrNull. Call signalling
 * runs both ways: CallSignal.toJson serialises the nested "data" object and parseCallSignalData
 * reads the same camelCase keys back into CallSignalData. The object keeps no state, so its
 * functions can be called in any order.
 */
package org.dalvenex.app.core

import org.json.JSONArray
import org.json.JSONObject

/**
 * Chat WebSocket protocol: outbound command builders and inbound event decoding.
 *
 * Unrecognised types and malformed payloads decode to [Event.Unknown] instead of throwing.
 */
object ChatProtocol {

    /**
     * Each variant derives both forms from one raw value with different prefixes, e.g. User("abc")
     * gives the header "Token abc" and the wire value "token.abc".
     */
    sealed class Credential {
        /** Header form of the credential. */
        abstract fun header(): String
        /** Prefixed credential value for the subprotocol list. */
        abstract fun wireValue(): String
        data class User(val key: String) : Credential() {
            override fun header() = "Token $key"
            override fun wireValue() = "token.$key"
        }
        data class Device(val token: String) : Credential() {
            override fun header() = "Device $token"
            override fun wireValue() = "device.$token"
        }
    }

    /** Fixed protocol name followed by the credential value. */
    fun subprotocols(credential: Credential): List<String> =
        listOf("yamete-auth", credential.wireValue())

    data class AttachmentData(
        val id: String,
        val fileName: String,
        val fileType: String,
        val mime: String,
        val size: Int,
    )

    data class ChatMessageData(
        val id: String,
        val threadId: String,
        val senderKey: String,
        val senderName: String?,
        val content: String,
        val replyToId: String?,
        val attachment: AttachmentData? = null,
        val createdAt: String?,
    ) {
        // Non-empty content wins; otherwise an icon plus file name is shown, e.g. empty content
        // with an "audio" attachment named "a.m4a" gives "🎤 a.m4a", any file type other than image
        // or audio gets 📎, and no attachment gives "".
        val previewText: String
            get() = content.ifEmpty {
                attachment?.let {
                    val kind = when (it.fileType) {
                        "image" -> "📷"; "audio" -> "🎤"; else -> "📎"
                    }
                    "$kind ${it.fileName}"
                } ?: ""
            }
    }

    data class ThreadSummary(
        val id: String,
        val threadType: String,
        val title: String?,
        val createdBy: String? = null,
        val canManage: Boolean = false,
        val updatedAt: String?,
    )

    /**
     * Decoded form of an incoming call signal; optional fields are null when the key is missing,
     * empty or not a string, and targets is never null.
     */
    data class CallSignalData(
        val type: String,
        val threadId: String?,
        val callId: String?,
        val from: String?,
        val targets: List<String>,
        val status: String?,
        val reason: String?,
        val kind: String?,
        val callerName: String?,
        val sdpType: String?,
        val sdp: String?,
        val candidate: String?,
        val sdpMid: String?,
        val sdpMLineIndex: Int?,
        val joinedAt: String? = null,
    ) {
        /** Whether this signal should stop the ringing for the given party. */
        fun clearsRing(party: String?): Boolean = when (type) {
            // An end signal clears ringing for any party, even a null one; every other type needs
            // a non-null party to match.
            CallSignal.END -> true
            CallSignal.JOIN,
            CallSignal.ACCEPT -> party != null && from == party
            // A reject clears ringing both for its sender and for anyone it was addressed to, e.g.
            // from "b", targets ["a"], party "a" gives true.
            CallSignal.REJECT -> party != null && (from == party || party in targets)
            else -> false
        }
    }

    /**
     * Produced only by decode; Unknown covers unrecognised types, a chat.message frame without a
     * message object, and any exception during parsing.
     */
    sealed interface Event {
        data class Connected(val principalKey: String, val kind: String) : Event
        /**
         * message is null when the acknowledgement carries no message object; unlike
         * MessageReceived, that still counts as a valid event.
         */
        data class SendAck(val requestId: Int?, val message: ChatMessageData?) : Event
        data class MessageReceived(val message: ChatMessageData) : Event
        data class Typing(
            val threadId: String, val from: String, val displayName: String?, val isTyping: Boolean,
        ) : Event
        data class ReadReceipt(val threadId: String, val readerKey: String, val readAt: String?) : Event
        data class HistoryResult(
            val requestId: Int?, val threadId: String,
            val messages: List<ChatMessageData>, val hasMore: Boolean, val next: String?,
        ) : Event
        data class ThreadsResult(val requestId: Int?, val threads: List<ThreadSummary>) : Event
        data class ThreadAdded(val threadId: String) : Event
        data class ThreadRemoved(val threadId: String) : Event
        data class DeviceCommand(val command: String, val muted: Boolean?) : Event
        data class CallSignalEvent(val data: CallSignalData) : Event
        data class Error(
            val requestId: Int?, val message: String, val code: String?, val callId: String?,
        ) : Event
        /**
         * Used for chat_typing and chat_read acknowledgements and for call_signal frames that
         * carry no "data" object; callId is only read for the call_signal case.
         */
        data class GenericAck(
            val type: String, val requestId: Int?, val success: Boolean, val callId: String?,
        ) : Event
        data class Pong(val requestId: Int?) : Event
        data object Unknown : Event
    }

    // ───── Outbound builders ─────

    fun typing(threadId: String, isTyping: Boolean, requestId: Int): String = JSONObject().apply {
        put("command", "chat_typing"); put("thread_id", threadId)
        put("is_typing", isTyping); put("request_id", requestId)
    }.toString()

    fun markRead(threadId: String, messageId: String, requestId: Int): String = JSONObject().apply {
        put("command", "chat_read"); put("thread_id", threadId)
        put("message_id", messageId); put("request_id", requestId)
    }.toString()

    /**
     * before_id is left out entirely when null instead of being written as a JSON value.
     */
    fun getHistory(threadId: String, beforeId: String?, requestId: Int): String = JSONObject().apply {
        put("command", "chat_get_history"); put("thread_id", threadId)
        if (beforeId != null) put("before_id", beforeId)
        put("request_id", requestId)
    }.toString()

    fun getThreads(requestId: Int): String = JSONObject()
        .put("command", "chat_get_threads").put("request_id", requestId).toString()

    /**
     * content is always written, even when empty; reply_to_id and attachment_id appear only when
     * given.
     */
    fun sendMessage(
        threadId: String, content: String, replyToId: String?,
        requestId: Int, attachmentId: String? = null,
    ): String = JSONObject().apply {
        put("command", "chat_send_message"); put("thread_id", threadId)
        put("content", content)
        if (replyToId != null) put("reply_to_id", replyToId)
        if (attachmentId != null) put("attachment_id", attachmentId)
        put("request_id", requestId)
    }.toString()

    fun ping(requestId: Int): String = JSONObject()
        .put("command", "ping").put("request_id", requestId).toString()

    data class CallSignal(
        val type: String,
        val threadId: String,
        val to: String? = null,
        val callId: String? = null,
        val reason: String? = null,
        val sdpType: String? = null,
        val sdp: String? = null,
        val candidate: String? = null,
        val sdpMid: String? = null,
        val sdpMLineIndex: Int? = null,
    ) {
        // Keys here are camelCase, unlike the snake_case command fields, and must match what
        // parseCallSignalData reads.
        fun toJson(): JSONObject = JSONObject().apply {
            put("type", type); put("threadId", threadId)
            to?.let { put("to", it) }
            callId?.let { put("callId", it) }
            reason?.let { put("reason", it) }
            // The sdp object is written only when both its type and text are present; one without
            // the other drops both.
            if (sdpType != null && sdp != null) {
                put("sdp", JSONObject().put("type", sdpType).put("sdp", sdp))
            }
            // The candidate object is added whenever candidate is set; org.json's put removes a
            // key given null, so a null sdpMid or sdpMLineIndex is left out rather than sent as
            // null.
            if (candidate != null) {
                put("candidate", JSONObject()
                    .put("candidate", candidate)
                    .put("sdpMid", sdpMid)
                    .put("sdpMLineIndex", sdpMLineIndex))
            }
        }

        // These type strings are shared by the factories below and by CallSignalData.clearsRing,
        // so changing one changes both directions.
        companion object {
            const val OFFER = "webrtc_offer"
            const val ANSWER = "webrtc_answer"
            const val ICE = "ice_candidate"
            const val INITIATE = "call_initiate"
            const val END = "call_end"
            const val REJECT = "call_reject"
            const val JOIN = "call_join"
            const val LEAVE = "call_leave"
            const val ACCEPT = "call_accept"

            fun offer(threadId: String, callId: String, to: String, sdp: String) = CallSignal(
                type = OFFER, threadId = threadId, to = to, callId = callId,
                sdpType = "offer", sdp = sdp)
            fun answer(threadId: String, callId: String, to: String, sdp: String) = CallSignal(
                type = ANSWER, threadId = threadId, to = to, callId = callId,
                sdpType = "answer", sdp = sdp)
            /**
             * type and threadId are passed positionally, matching the constructor's first two
             * parameters.
             */
            fun ice(
                threadId: String, callId: String, to: String,
                candidate: String, sdpMid: String?, sdpMLineIndex: Int?,
            ) = CallSignal(ICE, threadId, to = to, callId = callId, candidate = candidate,
                sdpMid = sdpMid, sdpMLineIndex = sdpMLineIndex)
            /**
             * For signals without media payload; to, sdp and candidate stay null and so are
             * omitted by toJson.
             */
            fun lifecycle(
                type: String, threadId: String, callId: String, reason: String? = null,
            ) = CallSignal(type, threadId, callId = callId, reason = reason)
        }
    }

    /**
     * The signal goes under "data", which is what lets parse tell a pushed signal (with data) from
     * an acknowledgement (without).
     */
    fun callSignal(signal: CallSignal, requestId: Int): String = JSONObject()
        .put("command", "call_signal").put("data", signal.toJson()).put("request_id", requestId)
        .toString()

    /**
     * Invalid JSON text and any exception from parse both become Unknown, so callers never need
     * their own try.
     */
    fun decode(raw: String): Event = try { parse(JSONObject(raw)) } catch (e: Exception) { Event.Unknown }

    private fun parse(json: JSONObject): Event {
        val type = json.optString("type", "")
        // Only an Int value is kept; a request_id sent as a string or as a number outside Int
        // range becomes null.
        val requestId = if (json.has("request_id")) json.opt("request_id") as? Int else null

        return when (type) {
            "connected" -> {
                // A missing principal object gives empty strings for key and kind rather than
                // failing.
                val p = json.optJSONObject("principal")
                Event.Connected(p?.optString("key") ?: "", p?.optString("kind") ?: "")
            }
            "chat_send_message" -> {
                val msg = json.optJSONObject("message")
                Event.SendAck(requestId, msg?.let { parseMessage(it) })
            }
            "chat.message" -> {
                // A pushed message without its message object is dropped as Unknown, since
                // MessageReceived requires a non-null message.
                val msg = json.optJSONObject("message") ?: return Event.Unknown
                Event.MessageReceived(parseMessage(msg))
            }
            "chat.typing" -> Event.Typing(
                json.optString("thread_id"), json.optString("from"),
                strOrNull(json, "display_name"), json.optBoolean("is_typing"))
            "chat.read_receipt" -> Event.ReadReceipt(
                json.optString("thread_id"), json.optString("reader_key"),
                strOrNull(json, "read_at"))
            "chat_get_history" -> Event.HistoryResult(
                requestId, json.optString("thread_id"),
                parseMessages(json.optJSONArray("messages")),
                json.optBoolean("has_more"), strOrNull(json, "next"))
            "chat_get_threads" -> Event.ThreadsResult(
                requestId, parseThreadSummaries(json.optJSONArray("threads")))
            "thread_added" -> Event.ThreadAdded(json.optString("thread_id"))
            "thread_removed" -> Event.ThreadRemoved(json.optString("thread_id"))
            "device.command" -> Event.DeviceCommand(
                json.optString("command"),
                json.takeIf { it.has("muted") }?.optBoolean("muted")
            )
            "call_signal" -> if (json.has("data")) {
                // optJSONObject gives null when "data" is not an object, and parseCallSignalData
                // turns that into a placeholder with an empty type.
                Event.CallSignalEvent(parseCallSignalData(json.optJSONObject("data")))
            } else {
                Event.GenericAck(
                    type, requestId, json.optBoolean("success"),
                    strOrNull(json, "call_id"))
            }
            "chat_typing", "chat_read" -> Event.GenericAck(
                type, requestId, json.optBoolean("success"), null)
            "error" -> Event.Error(
                requestId, json.optString("message"), strOrNull(json, "code"),
                strOrNull(json, "call_id"))
            "pong" -> Event.Pong(requestId)
            else -> Event.Unknown
        }
    }

    /**
     * The null-input placeholder has type "" and no parties, so clearsRing on it always returns
     * false.
     */
    fun parseCallSignalData(d: JSONObject?): CallSignalData {
        if (d == null) return CallSignalData(
            "", null, null, null, emptyList(), null, null, null, null,
            null, null, null, null, null)
        // "to" may be an array or a single string; non-string and empty entries are dropped, e.g.
        // ["a", "", 5] gives ["a"] and "" gives an empty list.
        val targets = when (val to = d.opt("to")) {
            is JSONArray -> (0 until to.length()).mapNotNull { to.opt(it) as? String }
                .filter { it.isNotEmpty() }
            is String -> if (to.isEmpty()) emptyList() else listOf(to)
            else -> emptyList()
        }
        val sdp = d.optJSONObject("sdp")
        val candidate = d.optJSONObject("candidate")
        // sdpMLineIndex is kept only when it arrives as an Int; any other value yields null.
        return CallSignalData(
            type = d.optString("type"),
            threadId = strOrNull(d, "threadId"),
            callId = strOrNull(d, "callId"),
            from = strOrNull(d, "from"),
            targets = targets,
            status = strOrNull(d, "status"),
            reason = strOrNull(d, "reason"),
            kind = strOrNull(d, "kind"),
            callerName = strOrNull(d, "caller_name"),
            sdpType = sdp?.let { strOrNull(it, "type") },
            sdp = sdp?.let { strOrNull(it, "sdp") },
            candidate = candidate?.let { strOrNull(it, "candidate") },
            sdpMid = candidate?.let { strOrNull(it, "sdpMid") },
            sdpMLineIndex = candidate?.opt("sdpMLineIndex") as? Int,
            joinedAt = strOrNull(d, "joined_at"),
        )
    }

    // ───── Shared parsers ─────

    fun parseMessage(m: JSONObject): ChatMessageData {
        // Required fields fall back to "" through optString while optional ones become null
        // through strOrNull; missing content is "", which makes previewText fall back to the
        // attachment.
        return ChatMessageData(
            id = m.optString("id"),
            threadId = m.optString("thread_id"),
            senderKey = m.optString("sender_key"),
            senderName = strOrNull(m, "sender_name"),
            content = m.optString("content"),
            replyToId = strOrNull(m, "reply_to_id"),
            attachment = parseAttachment(m.optJSONObject("attachment")),
            createdAt = strOrNull(m, "created_at"),
        )
    }

    fun parseAttachment(a: JSONObject?): AttachmentData? {
        // An attachment object with a missing or empty id counts as no attachment; size defaults
        // to 0 when absent.
        if (a == null || a.optString("id").isEmpty()) return null
        return AttachmentData(
            id = a.optString("id"),
            fileName = a.optString("file_name"),
            fileType = a.optString("file_type"),
            mime = a.optString("mime"),
            size = a.optInt("size"),
        )
    }

    /**
     * A null array gives an empty list, and entries that are not JSON objects are skipped rather
     * than failing the whole list.
     */
    fun parseMessages(arr: JSONArray?): List<ChatMessageData> =
        (0 until (arr?.length() ?: 0)).mapNotNull { arr?.optJSONObject(it)?.let(::parseMessage) }

    fun parseThreadSummaries(arr: JSONArray?): List<ThreadSummary> =
        (0 until (arr?.length() ?: 0)).mapNotNull { i ->
            val t = arr?.optJSONObject(i) ?: return@mapNotNull null
            ThreadSummary(
                id = t.optString("id"),
                threadType = t.optString("thread_type"),
                title = strOrNull(t, "title"),
                createdBy = strOrNull(t, "created_by"),
                canManage = t.optBoolean("can_manage"),
                updatedAt = strOrNull(t, "updated_at"),
            )
        }

    /**
     * Numbers, booleans, JSON null and empty strings all come back as null, e.g. "title": "" or
     * "title": 5 both give null.
     */
    fun strOrNull(o: JSONObject, key: String): String? =
        (o.opt(key) as? String)?.takeIf { it.isNotEmpty() }
}
