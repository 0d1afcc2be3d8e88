package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.AuthResult
import app.api.AuthResultApiError
import app.api.AuthResultFailureWithDetails
import app.api.AuthResultFailureWithMessage
import app.api.AuthResultMessage
import app.api.AuthResultOk
import app.api.AuthResultRejected
import app.api.AuthResultUnavailable
import app.api.AuthResultSuccess
import app.api.EmailBadRequest
import app.api.EmailUnavailable
import app.api.FailedFault
import app.api.RateLimited
import app.api.RequestFailed
import app.api.RequestFailureWithDetails
import app.api.RequestFailureWithMessage
import app.api.RequestIdle
import app.api.RequestLimited
import app.api.RequestState
import app.api.RequestTransportFailure
import app.api.AuthError as ResetOutcome
import app.api.AuthResponse as VerifyOutcome
import app.api.AuthResult as SignUpOutcome
import app.functions.OneArgFunction
import kotlinx.coroutines.CoroutineScope
import org.dalvenex.app.R

// The requests of the authentication screen (OtpAuthScreen): each turns an AccountApi or ApiClient
// outcome into the state the screen describes (an AuthResult variant for the sign-up, verification
// and reset steps, a RequestState for a code request), and the text for it.

/** A suspend block as the screen's request (OtpAuthScreen.runRequest invokes it with its continuation). */
internal fun authRequest(body: suspend () -> String?): OneArgFunction = object : OneArgFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = (body as Function1<Any?, Any?>).invoke(value)
}

/** Runs [body] as the screen's request: busy on, the last error cleared, then the text [body] gives (null: none). */
internal fun runAuthRequest(
    scope: CoroutineScope,
    busyState: MutableState<*>,
    errorState: MutableState<*>,
    body: suspend () -> String?,
) {
    @Suppress("UNCHECKED_CAST")
    OtpAuthScreen.runRequest(
        scope as app.coroutines.CoroutineScope,
        busyState as app.runtime.MutableState<Any?>,
        errorState as app.runtime.MutableState<Any?>,
        authRequest(body),
    )
}

/** What a sign-up (POST /api/auth/signup) came to, as the screen shows it. */
internal fun signUpResult(context: Context, outcome: SignUpOutcome): AuthResult = when (outcome) {
    SignUpOutcome.Ok -> AuthResultOk.INSTANCE
    SignUpOutcome.EmailUnavailable -> AuthResultRejected.INSTANCE
    SignUpOutcome.InvalidEmail -> AuthResultMessage(context.getString(R.string.error_email_invalid))
    is SignUpOutcome.RateLimited -> AuthResultMessage(VerificationScreenKt.rateLimitMessage(context, outcome.retryAfter))
    is app.api.SignUpInvalidPassword -> AuthResultMessage(outcome.message)
    is app.api.ServiceFailure -> AuthResultFailureWithDetails(outcome.detail)
    is app.api.TransportFailure -> AuthResultFailureWithMessage(outcome.detail)
    else -> AuthResultFailureWithDetails(outcome.toString())
}

/** What a sign-up code check (POST /api/auth/verify) came to. */
internal fun verifyResult(context: Context, outcome: VerifyOutcome): AuthResult = when (outcome) {
    VerifyOutcome.Ok -> AuthResultOk.INSTANCE
    app.api.OtpRejected -> AuthResultUnavailable.INSTANCE
    is app.api.OtpRateLimited -> AuthResultMessage(VerificationScreenKt.rateLimitMessage(context, outcome.retryAfter))
    is app.api.VerifyFailed -> AuthResultFailureWithDetails(outcome.detail)
    is app.api.VerifyTransportFailure -> AuthResultFailureWithMessage(outcome.detail)
    else -> AuthResultFailureWithDetails(outcome.toString())
}

/** What a password reset (POST /api/auth/reset-password) came to, when it gave no session. */
internal fun resetResult(context: Context, outcome: ResetOutcome): AuthResult = when (outcome) {
    is ResetOutcome.Ok -> AuthResultOk.INSTANCE
    ResetOutcome.InvalidCode -> AuthResultUnavailable.INSTANCE
    ResetOutcome.NoAccount -> AuthResultMessage(context.getString(R.string.error_no_account))
    is ResetOutcome.RateLimited -> AuthResultMessage(VerificationScreenKt.rateLimitMessage(context, outcome.retryAfter))
    is app.api.InvalidPasswordError -> AuthResultMessage(outcome.message)
    is app.api.AuthFailure -> AuthResultFailureWithDetails(outcome.detail)
    is app.api.TransportFailureResult -> AuthResultFailureWithMessage(outcome.detail)
    else -> AuthResultFailureWithDetails(outcome.toString())
}

/** What a code request (ApiClient.requestOtp) came to, as a RequestState. */
internal fun codeRequestState(outcome: Any): RequestState = when (outcome) {
    AuthResultSuccess -> RequestIdle.INSTANCE
    EmailBadRequest, EmailUnavailable -> RequestFailed.INSTANCE
    is RateLimited -> RequestLimited(outcome.retryAfter?.takeIf { it > 0 } ?: 60)
    is FailedFault -> RequestFailureWithDetails(outcome.detail)
    is RequestTransportFailure -> RequestFailureWithMessage(outcome.detail)
    else -> RequestFailed.INSTANCE
}

/** The text of a code request's outcome (null when the code was sent). */
internal fun codeRequestMessage(context: Context, outcome: Any): String? {
    if (outcome == EmailUnavailable) return context.getString(2131755309)
    val state = codeRequestState(outcome)
    return if (state is RequestIdle) null else OtpAuthScreen.describeRequestState(context, state, R.string.error_email_invalid)
}
