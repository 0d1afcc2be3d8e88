package app.onboarding

import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.AuthResult
import app.api.TokenOk
import app.chat.ConfigStore
import app.chat.FamilyStore

/** Helpers of the account forms that R8 merged into one class: submitting the credentials. */
object ChatListHelpers {
    /**
     * Submits the e-mail and password: as a sign-up when [isSignup] (POST /api/auth/signup: the code
     * is mailed and [verifiedState] turns false until it is entered), else as a sign-in (the session's
     * token goes to [resultState] and the store). [errorState] and [messageState] say what failed;
     * [loadingState] is on while the request runs. [baseUrl] and [retryCount] are carried.
     */
    suspend fun submitCredentials(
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
        config: ConfigStore,
        isSignup: Boolean,
    ) {
        if (!isSignup) {
            ActionRunnerAlt.submitLogin(sessionStore, emailState, passwordState, rememberState, loadingState, errorState,
                resultState, messageState, config)
            return
        }
        loadingState.value = true
        errorState.value = false
        messageState.value = null
        try {
            val email = emailState.value.trim()
            when (val outcome = AccountApi.signUp(email, passwordState.value)) {
                AuthResult.Ok -> {
                    verifiedState.value = false
                    resultState.value = email
                }
                else -> {
                    errorState.value = true
                    messageState.value = outcome.toString()
                }
            }
        } finally {
            loadingState.value = false
        }
    }
}
