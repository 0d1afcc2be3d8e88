package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.AuthResultSuccess

/** The e-mail verification's texts and its busy flag (VerificationScreenKt's helpers for its coroutines). */
object AuthHelpers {
    /** The text of a code request's outcome (ApiClient.requestOtp); null when the code was sent. */
    @JvmStatic
    fun outcomeMessage(context: Context, result: Any, rememberMe: Boolean): String? =
        if (result == AuthResultSuccess) null else VerificationScreenKt.sendResultMessage(context, result)

    /** The text of a code check's outcome (ApiClient.verifyOtp) that gave no token. */
    @JvmStatic
    fun resultMessage(context: Context, result: Any): String? =
        VerificationScreenKt.verifyResultMessage(context, result, false)

    @JvmStatic
    fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
