package app.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics

/**
 * POST /api/children/{childId}/time-requests/{requestId}/decision with the parent's token.
 * `granted_minutes` is only sent when given. 200 → DecisionApplied · 401 → DecisionRejected ·
 * anything else → Failed(detail).
 */
suspend fun decisionSubmitter(approve: Boolean, grantedMinutes: Int?, childId: Int, requestId: Int, token: String): Any {
    val body = try {
        val json = JSONObject().put("approve", approve)
        // granted_minutes is omitted when null, so such a body carries only approve.
        if (grantedMinutes != null) json.put("granted_minutes", grantedMinutes)
        json
    } catch (_: Exception) { return Failed("The decision could not be encoded for the request.") }
    val requestPath = "/api/children/$childId/time-requests/$requestId/decision"
    val authHdr = "Token $token"
    return when (val resp = withContext(Dispatchers.IO, HttpRequest(requestPath, "POST", authHdr, body = body))) {
        is TransportFault -> Failed(resp.detail)
        is ChatResponse -> {
            val status = resp.status; val responseBody = resp.body
            // Only 200 counts as applied; a 201 or 204 falls through to Failed.
            when {
                status == 200 -> DecisionApplied
                status == 401 -> DecisionRejected
                else -> Failed(ApiDiagnostics.failureDetail(status, responseBody))
            }
        }
    }
}

/**
 * [decisionSubmitter] as the block ChatSendTask hands to withContext: [point] approves, [subtitle]
 * is the granted minutes (null: as asked), [scrollEpoch] the child, [sequence] the request and
 * [conversationId] the organizer's session token.
 */
class DecisionSubmitter(
    private val point: Boolean,
    private val subtitle: Int?,
    private val scrollEpoch: Int,
    private val sequence: Int,
    private val conversationId: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> ChatStatusFault {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): ChatStatusFault =
        decisionSubmitter(point, subtitle, scrollEpoch, sequence, conversationId) as ChatStatusFault
}
