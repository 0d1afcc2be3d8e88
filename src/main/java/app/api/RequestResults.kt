package app.api

import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics

// The request and result types of ApiClient, ApiRequests and the single-call files beside them.

/** Which e-mail code ApiClient.requestOtp asks for, and where. */
enum class AuthMode(val path: String) {
    VERIFY("/api/otp/request"),

    /** The password-reset code (POST /api/auth/reset-code; 404 no_account when no account has the address). */
    RESET("/api/auth/reset-code"),
}

/** What ApiClient.requestOtp gives. FailedFault and RequestTransportFailure are its Java variants. */
abstract class OtpRequestResult

/** The code was sent (2xx). */
data object AuthResultSuccess : OtpRequestResult()

/** The server refused the address (400). */
data object EmailBadRequest : OtpRequestResult()

/** Too many requests (429): its Java variant, RateLimited, with the Retry-After seconds. */
typealias RequestRateLimited = RateLimited

/** The server cannot send e-mail now (503 with code email_unavailable). */
data object EmailUnavailable : OtpRequestResult()

/**
 * TimeRequestPhase1: POST /api/device/time-requests. OkStatus and ErrorStatus are its Java
 * variants; TimeRequestSender.kt reads it under that name through an import alias.
 */
interface ChatStatus {
    typealias OkStatus = app.api.OkStatus
    typealias ErrorStatus = app.api.ErrorStatus
    typealias TimeRequestConflict = app.api.TimeRequestConflict
}

/** A request for that day is already pending (409). */
data object TimeRequestConflict : ChatStatus

/** What decisionSubmitter gives. FailedStatus is its Java variant. */
interface ChatStatusFault

/** The decision was applied (200). */
data object DecisionApplied : ChatStatusFault

/** The parent's token was refused (401). */
data object DecisionRejected : ChatStatusFault

/** The decision failed; the detail says why. */
typealias Failed = FailedStatus

/** childCreator: the child exists now, under [childId]. */
data class ChildCreated(val childId: Int)

/** childCreator: the parent's token was refused (401). */
data object ChildCreationUnauthorized

/** childCreator: anything else, with the detail to show. */
data class Failure(val detail: String)

/** A place's centre and radius (PlaceConfig is its Java form). */
typealias Location = PlaceConfig

/** A child's places, as PUT and answered by /api/children/{id}/places. */
data class Places(
    val home: Location?,
    val school: Location?,
    val schoolStart: String?,
    val schoolEnd: String?,
    val notifyArrivals: Boolean,
    val notifyDepartures: Boolean,
)

/** One arrival or departure at a child's place. */
data class HistoryEvent(
    val id: Int,
    val place: String,
    val kind: String,
    val alert: Boolean,
    val recordedAt: String,
    val deviceLabel: String?,
)

/** The device token of a child's paired device. */
data class DeviceTokenResult(val token: String)

/**
 * GET /api/children/{childId}/device-token with the parent's session token. Blocking; the caller
 * runs it on Dispatchers.IO. 200 with a string `device_token` gives a [DeviceTokenResult], 401
 * gives [Unauthorized], anything else an [ApiFailure].
 */
class DeviceTokenRequest(private val childId: Int, private val token: String) {
    operator fun invoke(): Any =
        when (val outcome = DroidTransport.execute("/api/children/$childId/device-token", "GET", "Token $token", emptyMap(), null)) {
            is DroidTransport.Outcome.Failure -> ApiFailure(outcome.detail)
            is DroidTransport.Outcome.Response -> when (outcome.status) {
                200 -> runCatching { JSONObject(outcome.body).get("device_token") as String }
                    .getOrNull()
                    ?.let { DeviceTokenResult(it) }
                    ?: ApiFailure("Server answered HTTP 200 but the device token could not be read.")
                401 -> Unauthorized
                else -> ApiFailure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
            }
        }
}
