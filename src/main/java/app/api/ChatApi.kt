/*
 * Maps the chat server's endpoints onto suspend functions. Each function builds a path and an
 * optional JSON or multipart body, runs one ApiClient request on the IO dispatcher with the header
 * from the given credential, and turns the answer into an Outcome. Every call except
 * fetchAttachment maps a status the same way: a 2xx body goes to a parser, 401 becomes Forbidden,
 * 403 becomes Forbidden unless the body names a string code, and any other status becomes
 * SyncError with diagnostic detail. The row parsers parseContacts, parseThread and
 * parseCallSession are shared by the hand-written fetchers and by those routed through the private
 * exchange helper. The object holds no fields, and the one-line aliases near the end only forward
 * to the fuller functions.
 */
package app.api

import android.content.Context
import app.chat.PendingThreads
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics
import org.dalvenex.app.core.ChatProtocol

/**
 * The chat endpoints this client speaks.
 *
 * Stateless: every call takes the [ChatProtocol.Credential] to authenticate
 * with. The HTTP exchange itself runs on [Dispatchers.IO].
 */
object ChatApi {

    // ---- Server error codes ----

    /**
     * Pull the server's `code` key out of a failure `body`. Returns null when
     * the body carries no parseable string `code`.
     */
    fun extractErrorCode(body: String): String? =
        try {
            // JSONObject(body) throws on an empty or non-object body, which lands in the catch. A
            // code that is present but not a string, such as {"code": 7}, fails the safe cast and
            // also gives null, so callers only ever receive a string code.
            JSONObject(body).opt("code") as? String
        } catch (e: Exception) {
            // Swallowing the exception lets every status branch call this on any error body, HTML
            // pages included, without a try of its own.
            null
        }

    // ---- Threads / contacts ----

    /** Parse a contact/participant list; rows that are not objects are skipped. */
    fun parseContacts(array: JSONArray?): List<ChatParticipant> =
        (0 until (array?.length() ?: 0)).mapNotNull { i ->
            array?.optJSONObject(i)?.let { row ->
                ChatParticipant(
                    row.optString("key"),
                    row.optString("kind"),
                    ChatProtocol.strOrNull(row, "display_name"),
                    row.optBoolean("can_dm", true),
                    row.optBoolean("blocked"),
                    row.optBoolean("chat_disabled"),
                )
            }
        }

    /** Parse one thread row, including its participants and last message. */
    fun parseThread(json: JSONObject): ChatThread =
        ChatThread(
            json.optString("id"),
            json.optString("thread_type"),
            ChatProtocol.strOrNull(json, "title"),
            ChatProtocol.strOrNull(json, "created_by"),
            json.optBoolean("can_manage"),
            ArrayList(parseContacts(json.optJSONArray("participants"))),
            json.optInt("unread"),
            json.optJSONObject("last_message")?.let { ChatProtocol.parseMessage(it) },
            ChatProtocol.strOrNull(json, "updated_at"),
        )

    /**
     * The 2xx branch reads the top-level "threads" array. When that array is missing, the range is
     * 0 until 0 and the result is Success with an empty list, not an error.
     */
    suspend fun fetchThreads(credential: ChatProtocol.Credential): Outcome<List<ChatThread>> {
        // The header is built on the caller's context, so only ApiClient.request itself runs on
        // the IO dispatcher.
        val auth = credential.header()
        // withContext suspends the caller until the blocking request finishes on Dispatchers.IO,
        // then hands back its ApiClient.Result as the value of the block.
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/threads/", "GET", auth, emptyMap(), null)
        }
        // Failed means no HTTP status arrived and becomes TransportError. A Returned answer is
        // split by status below, and the same split recurs in each JSON endpoint of this object
        // and in exchange.
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    val root = JSONObject(out.body)
                    val array = root.optJSONArray("threads")
                    // optJSONObject returns null for entries that are not objects, and mapNotNull
                    // drops them. An array like [{...}, 5] therefore gives one thread instead of
                    // an exception.
                    val threads = (0 until (array?.length() ?: 0)).mapNotNull { i ->
                        array?.optJSONObject(i)?.let { parseThread(it) }
                    }
                    Outcome.Success(threads)
                } catch (e: Exception) {
                    // A body that is not a JSON object reaches here, as does any exception thrown
                    // while parsing a row. The status goes into the text, but the body does not.
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                // 401 maps to Forbidden without reading the body, so it never carries an error
                // code.
                401 -> Outcome.Forbidden
                // A 403 with a string code, for example {"code":"abc"}, becomes SyncError carrying
                // "abc", so callers can tell that refusal apart. A 403 without one, or with an
                // unreadable body, falls back to plain Forbidden, the same as 401.
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /**
     * Reads the "contacts" array through parseContacts, which returns an empty list when the array
     * is missing and skips non-object rows.
     */
    suspend fun fetchContacts(credential: ChatProtocol.Credential): Outcome<List<ChatParticipant>> {
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/contacts/", "GET", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    val root = JSONObject(out.body)
                    Outcome.Success(parseContacts(root.optJSONArray("contacts")))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    // ---- Messages ----

    /**
     * Fetch one page of a thread's messages, optionally before [beforeId];
     * `next` in the result is the cursor for the following page.
     */
    suspend fun fetchMessages(
        credential: ChatProtocol.Credential,
        threadId: String,
        beforeId: String?,
    ): Outcome<Page> {
        // With beforeId "m9" the query is "?before_id=m9". With null, orEmpty gives an empty
        // string, so the first page comes from the bare messages path.
        val query = beforeId?.let { "?before_id=$it" }.orEmpty()
        // For thread "t1" and beforeId "m9" this yields
        // /api/chat/threads/t1/messages/?before_id=m9; the trailing slash comes before the query.
        val path = "/api/chat/threads/$threadId/messages/$query"
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request(path, "GET", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    val root = JSONObject(out.body)
                    // The next value of this Page is the cursor a caller passes back as beforeId
                    // to load the following page. It is read through strOrNull, as are the other
                    // optional strings here.
                    Outcome.Success(
                        Page(
                            ChatProtocol.parseMessages(root.optJSONArray("messages")),
                            ChatProtocol.strOrNull(root, "next"),
                        ),
                    )
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /**
     * POST [content] to a thread, with an optional previously uploaded
     * [attachmentId]. Returns the stored message as the server echoes it.
     */
    suspend fun sendMessage(
        credential: ChatProtocol.Credential,
        threadId: String,
        content: String,
        attachmentId: String?,
    ): Outcome<ChatProtocol.ChatMessageData> {
        val path = "/api/chat/threads/$threadId/messages/"
        // content is always sent, even when empty.
        val json = JSONObject().put("content", content)
        // attachment_id is added only for a non-null id, so a text-only message is sent as
        // {"content": ...} with no attachment field at all.
        if (attachmentId != null) json.put("attachment_id", attachmentId)
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request(path, "POST", auth, emptyMap(), json)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    val root = JSONObject(out.body)
                    // The whole 2xx body is parsed as one message object, not as a wrapper holding
                    // one.
                    Outcome.Success(ChatProtocol.parseMessage(root))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** Create (or get) the 1:1 thread with the user [to]. Returns the thread. */
    suspend fun createDirectThread(
        credential: ChatProtocol.Credential,
        to: String,
    ): Outcome<ChatThread> {
        // The body names only the other user's key. The answer is read as a bare thread object by
        // parseThread.
        val json = JSONObject().put("to", to)
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/threads/", "POST", auth, emptyMap(), json)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    Outcome.Success(parseThread(JSONObject(out.body)))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /**
     * Create a group thread: POST `/api/chat/threads/` with a `title` and the
     * invited `members`. Returns the new thread.
     */
    suspend fun createGroupThread(
        credential: ChatProtocol.Credential,
        title: String?,
        members: List<String>,
    ): Outcome<ChatThread> {
        // JSONObject.put with a null value removes the key, so a null title sends only {"members":
        // [...]}. Members go as a JSON array of strings in list order, and an empty list sends [].
        val json = JSONObject().put("title", title).put("members", JSONArray(members))
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/threads/", "POST", auth, emptyMap(), json)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    Outcome.Success(parseThread(JSONObject(out.body)))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    // ---- Blocks, mutes and reports ----

    /** The keys this user has blocked. */
    suspend fun fetchBlockedUsers(credential: ChatProtocol.Credential): Outcome<List<String>> {
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/blocks/", "GET", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    val array = JSONObject(out.body).optJSONArray("blocked")
                    // optString never returns null, so mapNotNull keeps one entry per index. A
                    // number entry such as 42 becomes "42", and a missing "blocked" array gives an
                    // empty list.
                    Outcome.Success((0 until (array?.length() ?: 0)).mapNotNull { array?.optString(it) })
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** Chat-disable (mute) [key] when [disable] is true, otherwise lift it. */
    suspend fun setChatDisabled(
        credential: ChatProtocol.Credential,
        key: String,
        disable: Boolean,
    ): Outcome<Unit> {
        // disable picks the verb. true POSTs {"key": key} to the collection path; false DELETEs
        // the per-key path with no body.
        val out = if (disable) {
            val json = JSONObject().put("key", key)
            val auth = credential.header()
            withContext(Dispatchers.IO) {
                ApiClient.request("/api/chat/disabled/", "POST", auth, emptyMap(), json)
            }
        } else {
            // For key "u1" the path is /api/chat/disabled/u1/.
            val path = "/api/chat/disabled/$key/"
            val auth = credential.header()
            withContext(Dispatchers.IO) {
                ApiClient.request(path, "DELETE", auth, emptyMap(), null)
            }
        }
        // Both branches produce the same ApiClient.Result type, so one status mapping serves
        // muting and unmuting. A 2xx body is never read.
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> Outcome.Success(Unit)
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** Block [key]. */
    suspend fun blockUser(credential: ChatProtocol.Credential, key: String): Outcome<Unit> {
        // Blocking POSTs to the same collection that fetchBlockedUsers reads. unblockUser removes
        // the block through the per-key path below.
        val json = JSONObject().put("key", key)
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/blocks/", "POST", auth, emptyMap(), json)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> Outcome.Success(Unit)
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** Lift a block. */
    suspend fun unblockUser(credential: ChatProtocol.Credential, key: String): Outcome<Unit> {
        // The key becomes a path segment, so key "u1" deletes /api/chat/blocks/u1/. No body is
        // sent, and a 2xx answer is not read.
        val path = "/api/chat/blocks/$key/"
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request(path, "DELETE", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> Outcome.Success(Unit)
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** File an abuse report by POSTing [reason] and [detail] to the report endpoint at [path]. */
    suspend fun reportUser(
        credential: ChatProtocol.Credential,
        path: String,
        reason: ReportReason,
        detail: String?,
    ): Outcome<Unit> {
        // String.lowercase() is locale-independent, so an enum constant named FOO_BAR is always
        // sent as "foo_bar", whatever the device language. A null detail is removed by put instead
        // of being sent as null.
        val body = JSONObject().put("reason", reason.name.lowercase()).put("detail", detail)
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            // The caller supplies the full report path, so this one function serves any report
            // endpoint it is given.
            ApiClient.request(path, "POST", auth, emptyMap(), body)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> Outcome.Success(Unit)
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    // ---- Voice / video calling ----

    /**
     * Fetch the time-limited TURN credentials: the raw `iceServers` array
     * (empty when absent) and its `ttl`.
     */
    suspend fun fetchTurnCredentials(credential: ChatProtocol.Credential): Outcome<TurnCredentials> {
        // The body is a JSON object with the server list and a lifetime, and both are read below.
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/calls/turn-credentials/", "GET", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    val root = JSONObject(out.body)
                    // A missing iceServers array becomes an empty JSONArray, so TurnCredentials
                    // never holds null here. The array is passed on raw, without reading its
                    // entries.
                    val servers = root.optJSONArray("iceServers") ?: JSONArray()
                    // optInt gives 0 when ttl is absent or not numeric, so a 0 here can also mean
                    // the server sent no lifetime.
                    Outcome.Success(TurnCredentials(servers, root.optInt("ttl")))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /**
     * Shared call-row parser: id, thread, kind, status, caller key and name,
     * participants, and optional start time and reason. Participant rows that
     * are not objects are skipped.
     */
    fun parseCallSession(json: JSONObject): Call {
        val participants = mutableListOf<CallParticipant>()
        val array = json.optJSONArray("participants")
        // The null check skips participant rows that are not objects. A missing array makes the
        // loop run zero times, and the call gets an empty participant list.
        for (i in 0 until (array?.length() ?: 0)) {
            val row = array?.optJSONObject(i)
            if (row != null) {
                participants += CallParticipant(
                    row.optString("participant_key"),
                    ChatProtocol.strOrNull(row, "display_name"),
                    row.optString("state"),
                    ChatProtocol.strOrNull(row, "joined_at"),
                )
            }
        }
        // Missing required strings become "" through optString, while caller_name, started_at and
        // reason go through strOrNull. The collected participants are copied into a new ArrayList
        // for the Call.
        return Call(
            json.optString("id"),
            json.optString("thread_id"),
            json.optString("kind"),
            json.optString("status"),
            json.optString("caller_key"),
            ChatProtocol.strOrNull(json, "caller_name"),
            ArrayList(participants),
            ChatProtocol.strOrNull(json, "started_at"),
            ChatProtocol.strOrNull(json, "reason"),
        )
    }

    /** Place a call into a thread, optionally to one user. Returns the call row. */
    suspend fun initiateCall(
        credential: ChatProtocol.Credential,
        threadId: String,
        to: String?,
    ): Outcome<Call> {
        val json = JSONObject().put("thread_id", threadId)
        // to is added only when non-null, so a call to the whole thread sends just {"thread_id":
        // ...}.
        if (to != null) json.put("to", to)
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/calls/initiate/", "POST", auth, emptyMap(), json)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    Outcome.Success(parseCallSession(JSONObject(out.body)))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** POST [action] on the call [callId] and return the updated call row. */
    suspend fun performCallAction(
        credential: ChatProtocol.Credential,
        callId: String,
        action: String,
    ): Outcome<Call> {
        // action is inserted as a path segment: callId "c1" with action "x" posts to
        // /api/chat/calls/c1/x/. No request body is sent, and the answer is parsed by
        // parseCallSession.
        val path = "/api/chat/calls/$callId/$action/"
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request(path, "POST", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    Outcome.Success(parseCallSession(JSONObject(out.body)))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** The calls still pending for this user. */
    suspend fun fetchPendingCalls(credential: ChatProtocol.Credential): Outcome<List<Call>> {
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/calls/pending/", "GET", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    // The pending list sits under "calls". Each object entry is parsed with
                    // parseCallSession, other entries are skipped, and a missing array gives an
                    // empty list.
                    val array = JSONObject(out.body).optJSONArray("calls")
                    Outcome.Success(
                        (0 until (array?.length() ?: 0)).mapNotNull { array?.optJSONObject(it)?.let { parseCallSession(it) } },
                    )
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /**
     * Upload a chat attachment's bytes (multipart) and return the attachment
     * descriptor the server answers with. The body is built as bytes (not a
     * String) so binary data isn't corrupted by a charset round trip.
     */
    suspend fun uploadAttachment(
        credential: ChatProtocol.Credential,
        threadId: String,
        bytes: ByteArray,
        filename: String,
        mime: String,
    ): Outcome<ChatProtocol.AttachmentData> {
        // Double quotes become apostrophes and CR/LF become spaces, so the name can neither close
        // the quoted filename nor start a new header line. For example, a"b followed by a newline
        // and c.png is sent as a'b c.png.
        val safeName = filename.replace('"', '\'').replace('\r', ' ').replace('\n', ' ')
        // A new random boundary for each upload keeps the delimiter out of the file bytes in
        // practice. The same value must appear in head, in tail and in the Content-Type below.
        val boundary = "formpart-${UUID.randomUUID()}"
        // The part header ends with an empty line (CRLF CRLF), after which the raw file bytes
        // start; the form field is named "file".
        val head = "--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$safeName\"\r\nContent-Type: $mime\r\n\r\n"
        val tail = "\r\n--$boundary--\r\n"
        // Kotlin's String.toByteArray() encodes as UTF-8, so a non-ASCII filename is sent UTF-8
        // encoded, while the file bytes are concatenated between head and tail untouched.
        val body = head.toByteArray() + bytes + tail.toByteArray()
        val path = "/api/chat/threads/$threadId/attachments/"
        val contentType = "multipart/form-data; boundary=$boundary"
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            // requestBytes receives the prebuilt byte body and its multipart content type
            // directly, whereas the JSON endpoints here hand request a JSONObject.
            ApiClient.requestBytes(path, "POST", auth, body, contentType)
        }
        return when (out) {
            is ApiClient.BytesResult.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.BytesResult.Returned -> {
                // The response is decoded once as UTF-8, so the same text feeds parsing,
                // diagnostics and the error-code lookup in every status branch.
                val text = out.body.toString(Charsets.UTF_8)
                when (out.status) {
                    in 200..299 -> try {
                        // A null from parseAttachment is turned into a JSONException, so it hits
                        // the same catch as a malformed body and yields SyncError instead of a
                        // success carrying nothing.
                        Outcome.Success(
                            ChatProtocol.parseAttachment(JSONObject(text))
                                ?: throw JSONException("no attachment descriptor in response"),
                        )
                    } catch (e: Exception) {
                        Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                    }
                    401 -> Outcome.Forbidden
                    403 -> extractErrorCode(text)?.let {
                        Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, text), errorCode = it)
                    } ?: Outcome.Forbidden
                    else -> Outcome.SyncError(
                        ApiDiagnostics.failureDetail(out.status, text),
                        errorCode = extractErrorCode(text),
                    )
                }
            }
        }
    }

    /**
     * Download an attachment's raw bytes through the byte channel, together
     * with the response's Content-Type (binary fallback when absent).
     */
    suspend fun fetchAttachment(
        credential: ChatProtocol.Credential,
        attachmentId: String,
    ): Outcome<DownloadedFile> {
        // A GET with no body and no content type. The answer stays raw bytes, which are decoded as
        // text only for a non-2xx, non-auth status.
        val path = "/api/chat/attachments/$attachmentId/"
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.requestBytes(path, "GET", auth, null, null)
        }
        return when (out) {
            is ApiClient.BytesResult.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.BytesResult.Returned -> when (out.status) {
                in 200..299 -> {
                    // A missing Content-Type still counts as a successful download.
                    val contentType = out.headers.entries
                        .firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
                        ?.value?.firstOrNull()
                        ?: "application/octet-stream"
                    // With headers {"content-type": ["image/png"]}, the case-insensitive match
                    // gives image/png. When several values are listed, only the first is used.
                    Outcome.Success(DownloadedFile(contentType, out.body))
                }
                // Unlike the JSON endpoints, both 401 and 403 map straight to Forbidden here, and
                // the body is never checked for a code. Only the other statuses decode the bytes
                // for diagnostics.
                401, 403 -> Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body.toString(Charsets.UTF_8)),
                    errorCode = extractErrorCode(out.body.toString(Charsets.UTF_8)),
                )
            }
        }
    }

    /** Leave a thread. Returns success on 2xx. */
    suspend fun leaveThread(
        credential: ChatProtocol.Credential,
        threadId: String,
    ): Outcome<Unit> {
        // No body is posted, and a 2xx answer is not read.
        val path = "/api/chat/threads/$threadId/leave/"
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request(path, "POST", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> Outcome.Success(Unit)
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /**
     * Edit a thread's title and/or membership. [title] null = leave unchanged;
     * [add]/[remove] are user keys and are only sent when non-empty. Returns the
     * updated thread.
     */
    suspend fun updateThread(
        credential: ChatProtocol.Credential,
        threadId: String,
        title: String?,
        add: List<String>,
        remove: List<String>,
    ): Outcome<ChatThread> {
        // Starting from an empty object and adding only the supplied parts makes the PATCH
        // partial. Title "T" with add ["u2"] and no removals sends {"title":"T","add":["u2"]}, and
        // input with nothing set sends {}.
        val json = JSONObject()
        if (title != null) json.put("title", title)
        if (add.isNotEmpty()) json.put("add", JSONArray(add))
        if (remove.isNotEmpty()) json.put("remove", JSONArray(remove))
        val path = "/api/chat/threads/$threadId/"
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request(path, "PATCH", auth, emptyMap(), json)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    // The answer is read as a full thread row, the same shape the create calls
                    // return.
                    Outcome.Success(parseThread(JSONObject(out.body)))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    // ---- Push token lifecycle ----

    /** Register a push token of [pushType] for this Android device. */
    suspend fun registerPushToken(
        credential: ChatProtocol.Credential,
        pushType: String,
        token: String,
    ): Outcome<Unit> {
        // platform is fixed to "android", while push_type comes from the caller.
        // unregisterPushToken below always uses "fcm".
        val body = JSONObject().put("platform", "android").put("push_type", pushType).put("token", token)
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/push-tokens/", "POST", auth, emptyMap(), body)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> Outcome.Success(Unit)
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** Remove the device's FCM registration; [token] is sent only when known. */
    suspend fun unregisterPushToken(
        credential: ChatProtocol.Credential,
        token: String?,
    ): Outcome<Unit> {
        val body = JSONObject().put("push_type", "fcm")
        // Without a token, the DELETE body is just {"push_type":"fcm"}.
        if (token != null) body.put("token", token)
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            // The JSON body travels with a DELETE to the same path that registerPushToken POSTs
            // to.
            ApiClient.request("/api/chat/push-tokens/", "DELETE", auth, emptyMap(), body)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> Outcome.Success(Unit)
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    // ---- Terms ----

    /** The versioned terms status: current version, the accepted version (if
     *  any), and whether acceptance is required. */
    suspend fun fetchTerms(credential: ChatProtocol.Credential): Outcome<TermsStatus> {
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/terms/", "GET", auth, emptyMap(), null)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    val json = JSONObject(out.body)
                    // optString gives "" and optBoolean gives false when their keys are absent, so
                    // a sparse body still parses as a TermsStatus with required false.
                    val version = json.optString("version")
                    val required = json.optBoolean("required")
                    Outcome.Success(
                        TermsStatus(
                            version,
                            ChatProtocol.strOrNull(json, "accepted_version"),
                            required,
                        ),
                    )
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    /** Accept [version] of the terms. */
    suspend fun acceptTerms(
        credential: ChatProtocol.Credential,
        version: String,
    ): Outcome<Unit> {
        // The version is posted as given, with no comparison against the one fetchTerms returned.
        val body = JSONObject().put("version", version)
        val auth = credential.header()
        val out = withContext(Dispatchers.IO) {
            ApiClient.request("/api/chat/terms/accept/", "POST", auth, emptyMap(), body)
        }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> Outcome.Success(Unit)
                401 -> Outcome.Forbidden
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }

    // ---- Names the callers use for the calls above ----

    suspend fun deletePushToken(credential: ChatProtocol.Credential, token: String?) = unregisterPushToken(credential, token)

    /**
     * This and the neighbouring one-line functions forward their arguments unchanged and take
     * their return types from the functions they call, so any change in behaviour belongs in those
     * targets.
     */
    suspend fun updateGroup(credential: ChatProtocol.Credential, threadId: String, title: String?, add: List<String>, remove: List<String>) =
        updateThread(credential, threadId, title, add, remove)

    /**
     * resolveCall is performCallAction under another name, with action still inserted into the
     * path.
     */
    suspend fun resolveCall(credential: ChatProtocol.Credential, callId: String, action: String) = performCallAction(credential, callId, action)

    suspend fun turnCredentials(credential: ChatProtocol.Credential) = fetchTurnCredentials(credential)

    suspend fun report(credential: ChatProtocol.Credential, path: String, reason: ReportReason, detail: String?) =
        reportUser(credential, path, reason, detail)

    suspend fun downloadAttachment(credential: ChatProtocol.Credential, attachmentId: String) = fetchAttachment(credential, attachmentId)

    /**
     * followedUsers returns the /api/chat/contacts/ list; it calls no endpoint of its own.
     */
    suspend fun followedUsers(credential: ChatProtocol.Credential) = fetchContacts(credential)

    // ---- Calls whose requests the repository needs beyond the ones above ----

    /** One thread, as GET /api/chat/threads/{id}/ gives it. */
    suspend fun fetchThread(credential: ChatProtocol.Credential, threadId: String): Outcome<ChatThread> =
        exchange(credential, "/api/chat/threads/$threadId/", "GET", null) { parseThread(JSONObject(it)) }

    /** Edit one of this user's messages: PATCH /api/chat/messages/{id}/ {"content"}. */
    suspend fun editMessage(
        credential: ChatProtocol.Credential,
        messageId: String,
        content: String,
    ): Outcome<ChatProtocol.ChatMessageData> =
        exchange(credential, "/api/chat/messages/$messageId/", "PATCH", JSONObject().put("content", content)) {
            // The PATCH answer is parsed as a single message object, the same shape that
            // sendMessage reads.
            ChatProtocol.parseMessage(JSONObject(it))
        }

    /** Give a group member the [role] "admin" or "member": POST /api/chat/threads/{id}/role/ {"key","role"}. */
    suspend fun setThreadRole(
        credential: ChatProtocol.Credential,
        threadId: String,
        key: String,
        role: String,
    ): Outcome<ChatThread> =
        exchange(credential, "/api/chat/threads/$threadId/role/", "POST", JSONObject().put("key", key).put("role", role)) {
            // A role change answers with the whole thread, parsed like any other thread row.
            parseThread(JSONObject(it))
        }

    /** Hand a group to another member: POST /api/chat/threads/{id}/transfer-owner/ {"key"}. */
    suspend fun transferThreadOwner(credential: ChatProtocol.Credential, threadId: String, key: String): Outcome<ChatThread> =
        exchange(credential, "/api/chat/threads/$threadId/transfer-owner/", "POST", JSONObject().put("key", key)) {
            // The ownership transfer likewise answers with the thread row.
            parseThread(JSONObject(it))
        }

    /** Follow a family member's child's devices in chat: POST /api/chat/pairs/{childId}/subscribe/; gives their rows. */
    suspend fun subscribePair(credential: ChatProtocol.Credential, childId: String): Outcome<List<ChatParticipant>> =
        exchange(credential, "/api/chat/pairs/$childId/subscribe/", "POST", null) {
            // The subscribe answer is read from its "contacts" array, so a body without that array
            // gives Success with an empty list.
            parseContacts(JSONObject(it).optJSONArray("contacts"))
        }

    /** Threads, terms, this user's chat-off flag and blocks in one answer: GET /api/chat/settings/. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun settings(context: Context, credential: ChatProtocol.Credential): Outcome<ChatSettings> =
        exchange(credential, "/api/chat/settings/", "GET", null) { body ->
            val root = JSONObject(body)
            // Every section may be missing. Missing threads or blocked arrays give empty lists, a
            // missing terms object gives null terms, and a missing chat_disabled gives false.
            val threads = root.optJSONArray("threads")
            val terms = root.optJSONObject("terms")
            val blocked = root.optJSONArray("blocked")
            // terms uses the same reads and defaults as fetchTerms. The blocked range is empty
            // when the array is null, so the !! runs only once the array exists.
            ChatSettings(
                conversations = (0 until (threads?.length() ?: 0)).mapNotNull { i -> threads?.optJSONObject(i)?.let { parseThread(it) } },
                terms = terms?.let { TermsStatus(it.optString("version"), ChatProtocol.strOrNull(it, "accepted_version"), it.optBoolean("required")) },
                disabled = root.optBoolean("chat_disabled"),
                blocked = (0 until (blocked?.length() ?: 0)).map { blocked!!.optString(it) },
            )
        }

    /** The threads with unread messages: GET /api/chat/threads/pending/. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun pendingThreads(context: Context, credential: ChatProtocol.Credential): Outcome<PendingThreads> =
        exchange(credential, "/api/chat/threads/pending/", "GET", null) { body ->
            val root = JSONObject(body)
            // unread_total defaults to 0 when absent. Thread rows go through parseThread, and
            // non-object entries are skipped.
            val threads = root.optJSONArray("threads")
            PendingThreads(
                threads = (0 until (threads?.length() ?: 0)).mapNotNull { i -> threads?.optJSONObject(i)?.let { parseThread(it) } },
                unreadTotal = root.optInt("unread_total"),
            )
        }

    /** One call: GET /api/chat/calls/{id}/. */
    suspend fun fetchCall(credential: ChatProtocol.Credential, callId: String): Outcome<Call> =
        exchange(credential, "/api/chat/calls/$callId/", "GET", null) { parseCallSession(JSONObject(it)) }

    /** The call going on in a thread: GET /api/chat/threads/{id}/call/ (404 no_active_call when none). */
    suspend fun fetchActiveCall(credential: ChatProtocol.Credential, threadId: String): Outcome<Call> =
        exchange(credential, "/api/chat/threads/$threadId/call/", "GET", null) { parseCallSession(JSONObject(it)) }

    /** One JSON exchange with the status mapping every call above uses; [parse] reads a 2xx body. */
    private suspend fun <T> exchange(
        credential: ChatProtocol.Credential,
        path: String,
        method: String,
        body: JSONObject?,
        parse: (String) -> T,
    ): Outcome<T> {
        // parse receives the raw 2xx body text, so each caller decides whether that text holds an
        // object, a wrapper or a list.
        val auth = credential.header()
        // Same order as the hand-written endpoints: the header is built first, then only the
        // request runs on Dispatchers.IO.
        val out = withContext(Dispatchers.IO) { ApiClient.request(path, method, auth, emptyMap(), body) }
        return when (out) {
            is ApiClient.Result.Failed -> Outcome.TransportError(out.detail)
            is ApiClient.Result.Returned -> when (out.status) {
                in 200..299 -> try {
                    // Any exception thrown inside parse, such as a JSONException from
                    // JSONObject(it), is caught below and reported as SyncError, so the parse
                    // lambdas need no error handling of their own.
                    Outcome.Success(parse(out.body))
                } catch (e: Exception) {
                    Outcome.SyncError("Server answered HTTP ${out.status} but the body could not be read.")
                }
                401 -> Outcome.Forbidden
                // 403 handling matches the hand-written endpoints. A 404 from fetchActiveCall goes
                // to the else branch and carries whatever string code its body names.
                403 -> extractErrorCode(out.body)?.let {
                    Outcome.SyncError(ApiDiagnostics.failureDetail(out.status, out.body), errorCode = it)
                } ?: Outcome.Forbidden
                else -> Outcome.SyncError(
                    ApiDiagnostics.failureDetail(out.status, out.body),
                    errorCode = extractErrorCode(out.body),
                )
            }
        }
    }
}
