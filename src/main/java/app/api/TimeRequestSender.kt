/*
 * Asks the server for extra minutes on a given date, authorized by the device id, and maps the
 * reply to an OkStatus, a conflict or an error status carrying a message.
 */
package app.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics
import app.api.ChatStatus as TimeRequestPhase1

/**
 * POST a time request; returns the outcome, carrying the message to show on any failure.
 */
internal suspend fun timeRequestSender(minutes: Int, date: String, deviceId: String): Any {
    val body = try { JSONObject().put("requested_minutes", minutes).put("date", date) } catch (_: Exception) { return TimeRequestPhase1.ErrorStatus("The request body could not be encoded.") }
    val requestAuth = "Device $deviceId"
    return when (val resp = withContext(Dispatchers.IO, HttpRequest("/api/device/time-requests", "POST", requestAuth, body = body))) {
        is TransportFault -> TimeRequestPhase1.ErrorStatus(resp.detail)
        is ChatResponse -> {
            val status = resp.status; val responseBody = resp.body
            // The try covers every status branch, so a 201 body lacking a string status or an
            // integer requested_minutes yields the could-not-be-read error instead of throwing.
            try {
                when {
                    status == 201 -> { val json = JSONObject(responseBody); TimeRequestPhase1.OkStatus(json.getString("status"), json.getInt("requested_minutes")) }
                    // A 409 is its own outcome and is not reported as an error.
                    status == 409 -> TimeRequestPhase1.TimeRequestConflict
                    else -> TimeRequestPhase1.ErrorStatus(ApiDiagnostics.failureDetail(status, responseBody))
                }
            } catch (_: Exception) { TimeRequestPhase1.ErrorStatus("Server answered HTTP $status but the time-request response could not be read.") }
        }
    }
}
