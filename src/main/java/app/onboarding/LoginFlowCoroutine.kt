package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.FamilyStore

/**
 * Passes all arguments unchanged to ActionRunnerAlt.submitLogin, which updates the given state
 * holders; this wrapper adds no logic of its own.
 */
suspend fun loginFlow(
    sessionStore: FamilyStore,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    rememberState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    resultState: MutableState<String?>,
    messageState: MutableState<String?>,
    config: ConfigStore
) {
    ActionRunnerAlt.submitLogin(
        sessionStore = sessionStore,
        emailState = emailState,
        passwordState = passwordState,
        rememberState = rememberState,
        loadingState = loadingState,
        errorState = errorState,
        resultState = resultState,
        messageState = messageState,
        config = config
    )
}
