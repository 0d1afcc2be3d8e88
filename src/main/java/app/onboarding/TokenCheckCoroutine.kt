package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.AuthMode

/**
 * Only reports the outcome message for the trimmed token and never changes any verification flag.
 */
suspend fun checkToken(
    context: Context,
    rememberMe: Boolean,
    tokenInput: MutableState<String>,
    fallbackState: MutableState<String?>,
    loadingState: MutableState<Boolean>
) {
    try {
        val result = ApiClient.requestOtp(AuthMode.VERIFY, tokenInput.value.trim())
        fallbackState.value = AuthHelpers.outcomeMessage(context, result, rememberMe)
    } finally {
        loadingState.value = false
    }
}
