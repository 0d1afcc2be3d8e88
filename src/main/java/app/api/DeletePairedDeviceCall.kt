/*
 * Deletes one paired device with the session token: 204 gives ApiSuccess(Unit), 401 Unauthorized,
 * and a null status or any other status an ApiFailure.
 */
package app.api

import org.dalvenex.app.core.ApiDiagnostics

/**
 * Deletes a paired device on the server.
 */
suspend fun deletePairedDeviceCall(
    deviceId: Int,
    token: String,
): ApiResult {
    val (status, body) = httpRequest("/api/paired-devices/$deviceId", "DELETE", "Token $token")
    if (status == null) return ApiFailure(body)
    return when (status) {
        204 -> ApiSuccess(Unit)
        401 -> Unauthorized
        else -> ApiFailure(ApiDiagnostics.failureDetail(status, body))
    }
}
