package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.FamilyStore

/**
 * Uses the same submitCredentials call, with isSignup fixed to true. Every other argument,
 * including baseUrl and retryCount, is passed through unchanged.
 */
suspend fun signupFlow(
    baseUrl: String,
    retryCount: Int,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    rememberState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    resultState: MutableState<String?>,
    messageState: MutableState<String?>,
    verifiedState: MutableState<Boolean>,
    sessionStore: FamilyStore,
    config: ConfigStore
) {
    ChatListHelpers.submitCredentials(
        baseUrl = baseUrl,
        retryCount = retryCount,
        emailState = emailState,
        passwordState = passwordState,
        rememberState = rememberState,
        loadingState = loadingState,
        errorState = errorState,
        resultState = resultState,
        messageState = messageState,
        verifiedState = verifiedState,
        sessionStore = sessionStore,
        config = config,
        isSignup = true
    )
}
