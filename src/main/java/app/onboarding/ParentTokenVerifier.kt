package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.AuthMode
import app.api.AuthResultSuccess
import app.api.VerifiedResult
import app.chat.ConfigStore
import app.ui.compose.TraceLog

/**
 * Two-step flow driven by isVerified: false requests a code for the trimmed token, true checks
 * that code and stores the returned token.
 */
suspend fun verifyParentToken(
    config: ConfigStore,
    onDone: () -> Unit,
    context: Context,
    rememberMe: Boolean,
    isVerified: MutableState<Boolean>,
    tokenInput: MutableState<String>,
    codeInput: MutableState<String>,
    resultState: MutableState<String?>,
    loadingState: MutableState<Boolean>
) {
    try {
        if (isVerified.value) {
            val verifyResult = ApiClient.verifyOtp(tokenInput.value.trim(), codeInput.value)
            if (verifyResult is VerifiedResult) {
                TraceLog.log(null)
                config.secureStorage.putString("parent_token", verifyResult.token)
                // Clearing the flag and code sends the next call back to the request step.
                isVerified.value = false
                codeInput.value = ""
                onDone()
            } else {
                resultState.value = AuthHelpers.resultMessage(context, verifyResult)
            }
        } else {
            val tokenResult = ApiClient.requestOtp(AuthMode.VERIFY, tokenInput.value.trim())
            if (tokenResult == AuthResultSuccess) {
                TraceLog.log(null)
                isVerified.value = true
            } else {
                resultState.value = AuthHelpers.outcomeMessage(context, tokenResult, rememberMe)
            }
        }
    } finally {
        // Runs even when a call throws, so loading never stays on.
        AuthHelpers.setBooleanState(loadingState, false)
    }
}
