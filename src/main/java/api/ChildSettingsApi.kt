package api

import app.api.ApiFailure
import app.api.ApiRequests
import app.api.ApiSuccess
import app.api.Location
import app.api.Places
import app.api.httpRequest
import app.api.setPlacesCall

/*
 * The names the places half of ScheduleScreens.kt (ChildSettingsScreen, PlaceCard, MapPicker)
 * reads a child's places under. The calls are the existing app.api ones:
 * GET /api/children/{id}/places through httpRequest and ApiRequests.parsePlacesResponse, and
 * PUT /api/children/{id}/places through setPlacesCall (SetPlacesCall.kt). Only the shapes differ:
 * a place without coordinates is a PlaceSetting with null lat/lng (app.api's null Location).
 */

/** What a places call gives: the settings read, the token refused (401), or a failure to show. */
sealed interface ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>
    data object Unauthorized : ApiResult<Nothing>
    data class Failure(val message: String) : ApiResult<Nothing>
}

/** One place (home or school): its centre, null while unset, and its radius in metres. */
data class PlaceSetting(
    val lat: Double? = null,
    val lng: Double? = null,
    val radiusMeters: Double = DEFAULT_RADIUS_METERS,
) {
    companion object {
        /** The radius a place gets until one is set. */
        const val DEFAULT_RADIUS_METERS = 150.0
    }
}

/** A child's places, school hours ("HH:mm" or null) and arrival/departure notifications. */
data class ChildSettings(
    val home: PlaceSetting = PlaceSetting(),
    val school: PlaceSetting = PlaceSetting(),
    val startTime: String? = null,
    val endTime: String? = null,
    val notifyArrive: Boolean = true,
    val notifyDepart: Boolean = true,
)

/** Where a child's device was last seen. */
data class LastLocation(val lat: Double, val lng: Double, val time: String? = null)

/** One arrival or departure: place "home"/"school", type "arrive"/"depart", ISO time. */
data class PlaceEvent(val place: String, val type: String, val time: String)

/** A child as the places screen shows it; [settings] is the fallback when the load fails. */
data class Child(
    val id: Int,
    val name: String,
    val lastLocation: LastLocation? = null,
    val recentEvents: List<PlaceEvent> = emptyList(),
    val settings: ChildSettings = ChildSettings(),
)

fun PlaceSetting.toLocation(): Location? {
    val la = lat
    val ln = lng
    return if (la != null && ln != null) Location(la, ln, radiusMeters) else null
}

fun Location?.toPlaceSetting(): PlaceSetting =
    if (this == null) PlaceSetting() else PlaceSetting(latitude, longitude, radiusM)

fun ChildSettings.toPlaces(): Places =
    Places(home.toLocation(), school.toLocation(), startTime, endTime, notifyArrive, notifyDepart)

fun Places.toChildSettings(): ChildSettings =
    ChildSettings(
        home.toPlaceSetting(), school.toPlaceSetting(), schoolStart, schoolEnd,
        notifyArrivals, notifyDepartures,
    )

/** The app.api outcome of a places call under this file's [ApiResult]. */
internal fun placesOutcome(outcome: Any): ApiResult<ChildSettings> =
    when (outcome) {
        is ApiSuccess<*> -> (outcome.value as? Places)?.let { ApiResult.Success(it.toChildSettings()) }
            ?: ApiResult.Failure("The place config could not be read.")
        app.api.Unauthorized -> ApiResult.Unauthorized
        is ApiFailure -> ApiResult.Failure(outcome.detail)
        else -> ApiResult.Failure(outcome.toString())
    }

/** GET /api/children/{childId}/places with the organizer's session token. */
suspend fun fetchChildSettings(childId: Int, token: String): ApiResult<ChildSettings> {
    val (status, body) = httpRequest("/api/children/$childId/places", "GET", "Token $token")
    return placesOutcome(ApiRequests.parsePlacesResponse(status, body))
}

/** PUT /api/children/{childId}/places (app.api.setPlacesCall): the server's stored config back. */
suspend fun updateChildSettings(childId: Int, token: String, settings: ChildSettings): ApiResult<ChildSettings> =
    placesOutcome(setPlacesCall(childId, settings.toPlaces(), token))
