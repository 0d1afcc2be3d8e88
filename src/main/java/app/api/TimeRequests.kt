package app.api

import org.json.JSONObject

/** The child's day as the device reads it: its latest time request (if any) and the bonus granted. */
class TimeRequestStatus(val date: String, val bonusMinutes: Int, val latest: LatestRequest?)

/**
 * The child asks for [minutes] more on [date] ("YYYY-MM-DD") with its device token: OkStatus (201),
 * TimeRequestConflict (409: a request of that day is already pending) or ErrorStatus
 * (timeRequestSender does the work).
 */
suspend fun sendTimeRequest(minutes: Int, date: String, deviceToken: String): ChatStatus =
    timeRequestSender(minutes, date, deviceToken) as ChatStatus

/**
 * GET /api/device/time-requests?date= with the device token: the day's latest request and bonus.
 * Throws when the answer can't be had or read (the callers keep their last result). Blocking.
 */
fun fetchTimeRequests(date: String, deviceToken: String): TimeRequestStatus {
    val outcome = DroidTransport.execute("/api/device/time-requests?date=$date", "GET", "Device $deviceToken", emptyMap(), null)
    check(outcome is DroidTransport.Outcome.Response && outcome.status == 200) { "time requests could not be read" }
    val json = JSONObject(outcome.body)
    val latest = json.optJSONObject("latest")?.let { r ->
        LatestRequest(
            r.getString("status"),
            r.getInt("requested_minutes"),
            if (r.has("granted_minutes") && !r.isNull("granted_minutes")) r.getInt("granted_minutes") else null,
            r.optString("request_date", date),
        )
    }
    return TimeRequestStatus(json.optString("date", date), json.optInt("bonus_minutes"), latest)
}
