/*
 * POSTs {"enabled": enabled} for the child and maps the reply to an ApiResult. On 200 it returns
 * the server's location_sharing Boolean, which is the server's value rather than an echo of the
 * request. A 200 without that Boolean becomes an ApiFailure, and 401 becomes Unauthorized.
 */
package app.api

import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics

/**
 * Turns location sharing for a child on or off. Returns the state the server now holds.
 */
suspend fun setLocationSharingCall(
    childId: Int,
    enabled: Boolean,
    token: String,
): ApiResult {
    val body = JSONObject().put("enabled", enabled)
    val (status, responseBody) =
        httpRequest("/api/children/$childId/location-sharing", "POST", "Token $token", body = body)
    if (status == null) return ApiFailure(responseBody)
    return when (status) {
        200 ->
            runCatching { JSONObject(responseBody).getBoolean("location_sharing") }
                .getOrNull()
                ?.let { ApiSuccess(it) }
                ?: ApiFailure("Server answered HTTP 200 but the sharing state could not be read.")

        401 -> Unauthorized
        else -> ApiFailure(ApiDiagnostics.failureDetail(status, responseBody))
    }
}
