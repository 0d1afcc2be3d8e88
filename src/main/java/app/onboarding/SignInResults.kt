package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ConnectResult
import app.api.SessionLimit
import app.api.TransportResultFailure
import app.chat.FamilyStore
import app.functions.NoArgFunction
import org.dalvenex.app.R

// The helpers SubmitForm (the sign-in request) names: the device label the server lists the session
// under, what a session token does to the screen, and the text of a sign-in that gave none.

/** The label of this device's session: the model, with the maker in front unless the model names it. */
fun getDeviceName(): String = OtpAuthScreen.deviceName()

/**
 * A sign-in gave [token]: OtpAuthScreen.completeSignIn with the screen's states ([successState] is the
 * step flag to clear, [resultState] holds the token while the multi-device choice is open,
 * [errorState] is the sign-in flag that keeps the choice shown).
 */
@Suppress("UNCHECKED_CAST")
fun handleResult(
    repository: FamilyStore,
    onResult: Any,
    successState: MutableState<*>,
    busyState: MutableState<*>,
    resultState: MutableState<*>,
    errorState: MutableState<*>,
    token: String,
    needsChoice: Boolean,
) {
    OtpAuthScreen.completeSignIn(
        repository,
        onResult as NoArgFunction,
        busyState as app.runtime.MutableState<Any?>,
        successState as app.runtime.MutableState<Any?>,
        resultState as app.runtime.MutableState<Any?>,
        errorState as app.runtime.MutableState<Any?>,
        token,
        needsChoice,
    )
}

/** The text of a sign-in that gave no session; [fallback] names the one for wrong credentials. */
fun getErrorMessage(context: Context, outcome: Any?, fallback: Int): String = when (outcome) {
    is SessionLimit -> context.getString(R.string.error_session_limit, outcome.limit)
    is ConnectResult.RateLimited -> VerificationScreenKt.rateLimitMessage(context, outcome.retryAfter)
    is TransportResultFailure -> context.getString(2131755235) + "\n" + outcome.detail
    is ConnectResult.Failure -> context.getString(2131755743) + "\n" + outcome.detail
    else -> context.getString(fallback)
}
