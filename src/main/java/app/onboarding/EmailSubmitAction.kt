/*
 * Handles one join attempt in two phases. First it checks the code and the session synchronously,
 * so a bad input never starts a coroutine. Then the network call runs on the given scope. Every
 * outcome ends up in one of three places: the banner plus onClick, errorState as a resource id, or
 * detailState as text.
 */
package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.FailureOutcome
import app.api.JoinedResult
import app.api.MembershipResult
import app.api.MembershipTransportFailure
import app.chat.FamilyStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dalvenex.app.R

/**
 * The join page's main button: joins the family with the invitation code (POST /api/family/join,
 * with the account's session); once joined the banner says so and [onClick] goes on. A missing or
 * refused code sets [errorState] (a string resource id); what the server or the transport said goes
 * to [detailState].
 */
class EmailSubmitAction(
    private val scope: CoroutineScope,
    private val isLoadingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val detailState: MutableState<Any?>,
    private val context: Context,
    private val onClick: Function0<Any?>,
    private val codeState: MutableState<Any?>,
    private val nameState: MutableState<Any?>,
    private val bannerState: MutableState<Any?>,
) : K3.a_2 {
    override fun a(): Any {
        // The cast needs codeState to hold a String. A code of spaces such as "  " trims to empty
        // and is rejected here.
        val code = (codeState.value as String).trim()
        if (code.isEmpty()) {
            errorState.value = R.string.join_code_missing
            return Unit
        }
        // A fresh FamilyStore is read on each click. No stored token is reported the same way as a
        // refused session.
        val token = FamilyStore(context).getToken()
        if (token == null) {
            errorState.value = R.string.error_session_refused
            return Unit
        }
        // Loading is set and old messages are cleared before launching, so an earlier failure is
        // not shown while the new call runs.
        isLoadingState.value = true
        errorState.value = null
        detailState.value = null
        scope.launch {
            try {
                when (val outcome = AccountApi.joinFamily(code, token)) {
                    is JoinedResult -> {
                        // The banner is set before onClick, so its text is already in place when
                        // the next step runs.
                        bannerState.value = context.getString(R.string.join_done, context.getString(R.string.join_family))
                        onClick.invoke()
                    }
                    // A refused code or session goes to errorState as a resource id. Rate limits,
                    // transport failures and other outcomes go to detailState as text.
                    MembershipResult.InvalidCode -> errorState.value = R.string.join_code_invalid
                    MembershipResult.Unauthorized -> errorState.value = R.string.error_session_refused
                    is MembershipResult.RateLimited -> detailState.value = VerificationScreenKt.rateLimitMessage(context, outcome.retryAfter)
                    is MembershipTransportFailure -> detailState.value = context.getString(2131755235) + "\n" + outcome.detail
                    is FailureOutcome -> detailState.value = outcome.detail
                    else -> detailState.value = outcome.toString()
                }
            } finally {
                // This runs in finally, so loading also ends when joinFamily throws or the
                // coroutine is cancelled.
                isLoadingState.value = false
            }
        }
        return Unit
    }
}
