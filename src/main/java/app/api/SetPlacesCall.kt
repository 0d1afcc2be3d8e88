/*
 * Sends the whole Places through placesToJson, so cleared places go out as JSON null, and
 * parsePlacesResponse reads the reply.
 */
package app.api

/**
 * `PUT /api/children/{childId}/places` — the full place config.
 */
suspend fun setPlacesCall(
    childId: Int,
    places: Places,
    token: String,
): ApiResult {
    val (status, body) =
        httpRequest(
            "/api/children/$childId/places",
            "PUT",
            "Token $token",
            body = ApiRequests.placesToJson(places),
        )
    return ApiRequests.parsePlacesResponse(status, body)
}
