package app.api

import org.json.JSONArray
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics

/**
 * One of the organizer's children as the family polls read it (AlarmScheduler): its id, its name
 * and its recent place events, newest first.
 */
data class ChildSummary(
    val id: Int,
    val name: String,
    val places: List<PlaceEvent>,
)

/**
 * An arrival at or a departure from one of a child's places. [placeType] is "home" or "school",
 * [event] is "arrive" or "depart"; [active] is whether the organizer asked to be alerted of it
 * (the place settings' notify_arrivals / notify_departures when it happened).
 */
data class PlaceEvent(
    val id: Int,
    val active: Boolean,
    val placeType: String,
    val event: String,
)

/**
 * GET /api/children with the organizer's session token. Blocking; the caller runs it on
 * Dispatchers.IO. 200 gives [ChildrenOk] (a child without an id or a name is skipped, and so is an
 * unreadable event); anything else, including 401 and a transport failure, a [ChildrenFailure]
 * with the detail.
 */
fun fetchChildrenRequest(token: String): ResultMarker =
    when (val outcome = DroidTransport.execute("/api/children", "GET", "Token $token", emptyMap(), null)) {
        is DroidTransport.Outcome.Failure -> ChildrenFailure(outcome.detail)
        is DroidTransport.Outcome.Response ->
            if (outcome.status == 200) {
                runCatching { parseChildren(JSONObject(outcome.body).getJSONArray("children")) }
                    .getOrNull()
                    ?.let { ChildrenOk(it) }
                    ?: ChildrenFailure("Server answered HTTP 200 but the children could not be read.")
            } else {
                ChildrenFailure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
            }
    }

private fun parseChildren(array: JSONArray): ArrayList<ChildSummary> {
    val children = ArrayList<ChildSummary>()
    for (i in 0 until array.length()) {
        val json = array.optJSONObject(i) ?: continue
        if (!json.has("id") || json.isNull("name")) continue
        val events = json.optJSONArray("recent_events") ?: JSONArray()
        val places = (0 until events.length()).mapNotNull { k ->
            runCatching {
                val e = events.getJSONObject(k)
                PlaceEvent(e.getInt("id"), e.optBoolean("alert", true), e.getString("place"), e.getString("kind"))
            }.getOrNull()
        }
        children.add(ChildSummary(json.getInt("id"), json.getString("name"), places))
    }
    return children
}

/**
 * GET /api/children/{childId}/time-requests?status=pending with the organizer's session token:
 * the child's pending time requests, newest first, or null when they could not be read ([refused]
 * runs first when the token was refused, 401). Blocking.
 */
internal fun fetchPendingTimeRequests(token: String, childId: Int, refused: () -> Unit = {}): TimeRequestList? {
    val outcome = DroidTransport.execute("/api/children/$childId/time-requests?status=pending", "GET", "Token $token", emptyMap(), null)
    if (outcome is DroidTransport.Outcome.Response && outcome.status == 401) refused()
    if (outcome !is DroidTransport.Outcome.Response || outcome.status != 200) return null
    return runCatching {
        val json = JSONObject(outcome.body)
        val rows = json.getJSONArray("requests")
        val requests = ArrayList<TimeRequestEntry>()
        for (i in 0 until rows.length()) {
            val r = rows.getJSONObject(i)
            requests.add(
                TimeRequestEntry(
                    r.getInt("id"),
                    r.optString("request_date"),
                    r.getInt("requested_minutes"),
                    if (r.has("granted_minutes") && !r.isNull("granted_minutes")) r.getInt("granted_minutes") else null,
                    r.getString("status"),
                    r.optString("created_at"),
                ),
            )
        }
        TimeRequestList(json.optInt("bonus_minutes", 0), json.optString("reference_date"), requests)
    }.getOrNull()
}
