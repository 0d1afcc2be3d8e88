/*
 * Turns place settings into request JSON, reads server JSON for places, locations and history
 * rows, and wraps the network calls for history pages, device policy and device tokens. Each
 * parser uses runCatching, so a missing or malformed piece becomes null or a skipped row instead
 * of an exception. The calls share one status convention: a null status is a transport failure
 * whose detail arrives in the body, 401 maps to Unauthorized, and other statuses are described by
 * ApiDiagnostics.failureDetail. placesToJson builds the body for setPlacesCall, whose reply goes
 * through parsePlacesResponse, parsePlaces and parseLocation.
 */
package app.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.dalvenex.app.core.HistoryCursor
import org.dalvenex.app.core.HistoryPaging
import org.dalvenex.app.core.PolicySyncClassifier
import org.dalvenex.app.core.SyncOutcome
import org.dalvenex.app.core.ApiDiagnostics
import java.net.URLEncoder

/** Request building, response parsing and the calls that use them. */
internal object ApiRequests {
    /**
     * A missing location is written as JSONObject.NULL so the key stays present with a JSON null;
     * putting a Kotlin null with org.json would remove the key instead.
     */
    fun locationToJson(location: Location?): Any = location?.let {
        JSONObject()
            .put("latitude", it.latitude)
            .put("longitude", it.longitude)
            .put("radius_m", it.radiusM)
    } ?: JSONObject.NULL

    /**
     * Every key is written on each call: unset places and school times go out as JSON null, and
     * both notify flags are always sent.
     */
    fun placesToJson(places: Places): JSONObject = JSONObject()
        .put("home", locationToJson(places.home))
        .put("school", locationToJson(places.school))
        .put("school_start", places.schoolStart ?: JSONObject.NULL)
        .put("school_end", places.schoolEnd ?: JSONObject.NULL)
        .put("notify_arrivals", places.notifyArrivals)
        .put("notify_departures", places.notifyDepartures)

    fun parsePlacesResponse(
        status: Int?,
        body: String,
    ): ApiResult =
        when (status) {
            // Null status means httpRequest never got an HTTP response, and body then holds its
            // transport detail, which becomes the failure message.
            null -> ApiFailure(body)
            401 -> Unauthorized
            // An unparsable body, a missing "places" object and a null result from parsePlaces all
            // end in the same failure message.
            200 ->
                runCatching { JSONObject(body).optJSONObject("places") }
                    .getOrNull()
                    ?.let { parsePlaces(it) }
                    ?.let { ApiSuccess(it) }
                    ?: ApiFailure("Server answered HTTP 200 but the place config could not be read.")
            else -> ApiFailure(ApiDiagnostics.failureDetail(status, body))
        }

    /** Null when absent or when a required key is missing. */
    fun parseLocation(json: JSONObject?): Location? =
        json?.let {
            // getDouble throws on a missing or non-numeric key, so one bad field drops the whole
            // location. For example, {"latitude":1,"longitude":2} without radius_m gives null.
            runCatching {
                Location(
                    it.getDouble("latitude"),
                    it.getDouble("longitude"),
                    it.getDouble("radius_m"),
                )
            }.getOrNull()
        }

    /** Malformed rows are skipped rather than failing the page. */
    fun parseHistoryEvents(array: JSONArray?): List<HistoryEvent> =
        array?.let {
            (0 until it.length()).mapNotNull { index ->
                runCatching {
                    // Each row is caught on its own, so mapNotNull drops only the bad row: with
                    // three rows where the middle one lacks "kind", two events come back.
                    val json = it.getJSONObject(index)
                    HistoryEvent(
                        id = json.getInt("id"),
                        place = json.getString("place"),
                        kind = json.getString("kind"),
                        alert = json.getBoolean("alert"),
                        recordedAt = json.getString("recorded_at"),
                        deviceLabel =
                            if (json.isNull("device_label")) {
                                // isNull is true both for an absent key and for JSON null, so
                                // either case gives a null label.
                                null
                            } else {
                                json.getString("device_label")
                            },
                    )
                }.getOrNull()
            }
        } ?: emptyList()

    /**
     * The home and school places are optional and come back null when unreadable. The notify flags
     * default to true when their key is missing. Any exception thrown while building makes the
     * whole result null.
     */
    fun parsePlaces(json: JSONObject?): Places? =
        json?.let {
            runCatching {
                Places(
                    home = parseLocation(it.optJSONObject("home")),
                    school = parseLocation(it.optJSONObject("school")),
                    schoolStart = if (it.isNull("school_start")) null else it.getString("school_start"),
                    schoolEnd = if (it.isNull("school_end")) null else it.getString("school_end"),
                    notifyArrivals = it.optBoolean("notify_arrivals", true),
                    notifyDepartures = it.optBoolean("notify_departures", true),
                )
            }.getOrNull()
        }

    /**
     * One `location-history` page fetch, classified. The cursor rides as query parameters.
     */
    suspend fun fetchHistory(
        childId: Int,
        token: String,
        cursor: HistoryCursor?,
    ): HistoryPaging.PageResult {
        // The first page sends no query. Later pages URL-encode before as UTF-8 so characters such
        // as + or : survive, and beforeId goes into the query unencoded.
        val query =
            if (cursor == null) {
                ""
            } else {
                "?before=${URLEncoder.encode(cursor.before, "UTF-8")}&before_id=${cursor.beforeId}"
            }
        val (status, body) =
            httpRequest("/api/children/$childId/location-history$query", "GET", "Token $token")
        // A null status becomes Transport carrying the detail string; every HTTP status, including
        // errors, is classified by AccountApi.parseHistoryPage.
        return when (status) {
            null -> HistoryPaging.PageResult.Transport(body)
            else -> AccountApi.parseHistoryPage(status, body)
        }
    }

    // One network-only attempt. Live failure policy lives in PolicySyncClassifier.
    suspend fun fetchPolicy(
        token: String,
        etag: String?,
    ): SyncOutcome {
        // If-None-Match is sent only when an ETag is known, and the ETag from the response goes to
        // the classifier along with status and body.
        val (status, body, responseEtag) =
            httpRequest(
                "/api/device/policy",
                "GET",
                "Device $token",
                etag?.let { mapOf("If-None-Match" to it) } ?: emptyMap(),
            )
        // On a transport failure the detail string is dropped and the sync counts as a no-op.
        if (status == null) return SyncOutcome.TransportNoop
        return PolicySyncClassifier.classify(status, body, responseEtag)
    }

    /**
     * The request runs on the IO dispatcher, and any result that is not a DeviceTokenResult gives
     * null.
     */
    suspend fun fetchDeviceToken(
        childId: Int,
        token: String,
    ): String? =
        (withContext(Dispatchers.IO) { DeviceTokenRequest(childId, token)() } as? DeviceTokenResult)?.token

    /**
     * The organizer's time-request poll (AlarmScheduler.TIME_REQUESTS) calls for a child's requests
     * under this name, with the session token first: the child's pending requests
     * ([fetchPendingTimeRequests]), or null when they could not be read. Runs on Dispatchers.IO.
     */
    suspend fun fetchDeviceToken(
        token: String,
        childId: Int,
    ): TimeRequestList? = withContext(Dispatchers.IO) { fetchPendingTimeRequests(token, childId) }
}
