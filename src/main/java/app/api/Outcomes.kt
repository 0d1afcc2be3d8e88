package app.api

// The result families of AccountApi. Each parent carries the name that its decompiled Java
// variants extend (TokenOk extends ConnectResult); AccountApi.kt reads it under its own name
// through an import alias (ConnectResult as LoginOutcome). A variant that exists as a Java class
// is a nested type alias to it; the others are declared here.

/** LoginOutcome: POST /api/auth/login. */
abstract class ConnectResult {
    typealias Ok = TokenOk
    data object Invalid : ConnectResult()
    typealias SessionLimit = app.api.SessionLimit
    data class RateLimited(val retryAfter: Int?) : ConnectResult()
    typealias TransportFailure = TransportResultFailure
    data class Failure(val detail: String) : ConnectResult()
}

/** SignUpOutcome: POST /api/auth/signup. */
abstract class AuthResult {
    data object Ok : AuthResult()
    data object EmailUnavailable : AuthResult()
    data class RateLimited(val retryAfter: Int?) : AuthResult()
    data object InvalidEmail : AuthResult()
    typealias InvalidPassword = SignUpInvalidPassword
    typealias Failure = ServiceFailure
    typealias Transport = TransportFailure
}

/**
 * VerifyOutcome: POST /api/auth/verify, and the /api/otp/verify answers of ApiClient.verifyOtp
 * (VerifiedResult, OtpRejected, OtpRateLimited, VerifyFailed, VerifyTransportFailure).
 */
abstract class AuthResponse {
    data object Ok : AuthResponse()
    typealias Invalid = OtpRejected
    typealias RateLimited = OtpRateLimited
    typealias Failure = VerifyFailed
    typealias Transport = VerifyTransportFailure
}

/** The code was refused (400). */
data object OtpRejected : AuthResponse()

/** Too many attempts (429); [retryAfter] is the Retry-After header in seconds, if it was one. */
data class OtpRateLimited(@JvmField val retryAfter: Int?) : AuthResponse()

/** ResetOutcome: POST /api/auth/reset-password. */
abstract class AuthError {
    data class Ok(val token: String, val multiDeviceChosen: Boolean) : AuthError()
    data object InvalidCode : AuthError()
    typealias InvalidPassword = InvalidPasswordError
    data object NoAccount : AuthError()
    data class RateLimited(val retryAfter: Int?) : AuthError()
    typealias TransportFailure = TransportFailureResult
    typealias Failure = AuthFailure
}

/**
 * MeOutcome: GET /api/me. Its Failure (ApiFailure) and Unauthorized are also the failures of the
 * plain [ApiResult] calls, so the family is an ApiResult too.
 */
abstract class RoomUseCases : ApiResult {
    typealias Ok = MeOk
    typealias Unauthorized = app.api.Unauthorized
    typealias Failure = ApiFailure
}

/** The server refused the token (401). */
data object Unauthorized : RoomUseCases()

/** A plain call that succeeded, with what it read. */
data class ApiSuccess<out T>(val value: T) : ApiResult

/** MultiDeviceOutcome: PATCH /api/auth/multi-device. */
abstract class FetchResult {
    typealias Ok = StatusOk
    typealias Unauthorized = StatusUnavailable
    typealias Failure = StatusFailure
}

/** MultiDeviceOutcome.Unauthorized (401). */
data object StatusUnavailable : FetchResult()

/** MembershipOutcome: POST /api/family/join. */
abstract class MembershipResult {
    typealias Ok = JoinedResult
    data object InvalidCode : MembershipResult()
    data object Unauthorized : MembershipResult()
    data class RateLimited(val retryAfter: Int?) : MembershipResult()
    typealias TransportFailure = MembershipTransportFailure
    typealias Failure = FailureOutcome
}

/** POST /api/family/invite. Its Java variants extend [IssueResult], which extends this. */
abstract class InviteOutcome {
    typealias Issued = IssuedResult
    data object Unauthorized : IssueResult()
    typealias Failure = FailedIssue
}

/** CreateFamilyOutcome: POST /api/family. */
abstract class ChatResult {
    typealias Ok = CreatedResult
    data object Unauthorized : ChatResult()
    typealias Failure = FailedResult
}

/** SessionsOutcome: GET /api/auth/sessions. */
abstract class ErrorResult {
    typealias Ok = PageSuccess
    data object Unauthorized : ErrorResult()
    typealias Failure = ErrorFailure
}

/** ConsentOutcome: PATCH /api/memberships/{id}/consent and /minor, PATCH /api/devices/{id}. */
abstract class ReportResult {
    data object Ok : ReportResult()
    data object Unauthorized : ReportResult()
    data object NotRequested : ReportResult()
    data object NotPermitted : ReportResult()
    typealias TransportFailure = DetailedFailure
    /** The names LocationReportJob reads: the consent changed; the session was refused (signed out). */
    typealias Changed = Ok
    typealias Cleared = Unauthorized
}

/** DELETE /api/auth/sessions/{id}. */
sealed class RevokeSessionOutcome {
    data class Ok(val value: Unit) : RevokeSessionOutcome()
    data object Unauthorized : RevokeSessionOutcome()
    data class Failure(val detail: String) : RevokeSessionOutcome()
}

/** POST /api/family/leave. */
sealed class LeaveOutcome {
    data object Ok : LeaveOutcome()
    data object Unauthorized : LeaveOutcome()
    data class Failure(val detail: String) : LeaveOutcome()
}

/** POST /api/family/dissolve. */
sealed class DissolveOutcome {
    data object Ok : DissolveOutcome()
    data class Failure(val detail: String) : DissolveOutcome()
}

/** DELETE /api/me/delete. */
sealed class DeleteOutcome {
    data object Ok : DeleteOutcome()
    data class Failure(val detail: String) : DeleteOutcome()
}

/** GET /api/family/members. */
sealed class MembersOutcome : ApiResult {
    data class Ok(val members: List<Member>) : MembersOutcome()
    data object Unauthorized : MembersOutcome()
    data object Forbidden : MembersOutcome()
    data class Failure(val detail: String) : MembersOutcome()
}

/** One device of a family member, as GET /api/family/members lists it. */
data class MemberDevice(
    val id: Int,
    val label: String,
    val alias: String,
    val platform: String,
)
