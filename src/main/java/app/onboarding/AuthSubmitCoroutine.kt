package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.Member
import app.chat.ConfigStore
import app.chat.FamilyStore

/**
 * Passes every argument unchanged to reportLocation. The state holders are shared objects, so
 * whatever reportLocation writes to them reaches the caller.
 */
suspend fun submitAuth(
    member: Member,
    tokenValue: String,
    sessionStore: FamilyStore,
    config: ConfigStore,
    context: Context,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    rememberState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    resultState: MutableState<String?>
) {
    reportLocation(
        member = member,
        tokenValue = tokenValue,
        sessionStore = sessionStore,
        config = config,
        context = context,
        emailState = emailState,
        passwordState = passwordState,
        rememberState = rememberState,
        loadingState = loadingState,
        errorState = errorState,
        resultState = resultState
    )
}
