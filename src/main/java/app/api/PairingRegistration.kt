package app.api

import org.dalvenex.app.core.ApiDiagnostics
import org.json.JSONObject

/** What redeeming a pairing code gives: RegistrationSuccess, RegistrationRejected or RegistrationTransportError. */
typealias RegistrationOutcome = SuspendApi

/** The pairing code was refused (400: unknown, used or expired). */
data object RegistrationRejected : SuspendApi

/**
 * POST /api/pairing/redeem {code, label}, without auth: 201 {device_token, child_id, child_name,
 * organizer_email} registers this device for the child; 400 refuses the code; no reply (or an
 * unreadable one) is a transport error with its detail.
 */
suspend fun redeemPairing(code: String, label: String): RegistrationOutcome {
    val (status, body, _) = httpRequest(
        "/api/pairing/redeem",
        "POST",
        null,
        body = JSONObject().put("code", code).put("label", label),
    )
    return when {
        status == null -> RegistrationTransportError(body)
        status in 200..299 -> runCatching {
            val json = JSONObject(body)
            RegistrationSuccess(
                json.getInt("child_id"),
                json.getString("device_token"),
                json.getString("child_name"),
                json.getString("organizer_email"),
            )
        }.getOrElse { RegistrationTransportError("Server answered HTTP $status but the pairing could not be read.") }
        status == 400 || status == 404 -> RegistrationRejected
        else -> RegistrationTransportError(ApiDiagnostics.failureDetail(status, body))
    }
}
