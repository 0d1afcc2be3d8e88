/*
 * Logs in with the email and password held in state, plus the device name, device id and Android
 * id. A TokenOk outcome goes to handleResult and the call yields null. Any other outcome yields
 * getErrorMessage's result for it, with R.string.login_failed.
 */
package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.TokenOk
import app.chat.FamilyStore
import org.dalvenex.app.R

internal suspend fun SubmitForm(
    repository: FamilyStore,
    context: Context,
    emailState: MutableState<Any?>,
    passwordState: MutableState<Any?>,
    onResult: () -> Unit,
    successState: MutableState<Any?>,
    busyState: MutableState<Any?>,
    resultState: MutableState<Any?>,
    errorState: MutableState<Any?>,
) = when (val outcome = AccountApi.login((emailState.value as String), (passwordState.value as String), getDeviceName(), repository.getIdentity().deviceId, AccountApi.getAndroidId(context))) {
    is TokenOk -> {
        // The last argument is true exactly when the token reports that no multi-device choice was
        // made.
        handleResult(repository, onResult, successState, busyState, resultState, errorState, outcome.token, !outcome.multiDeviceChosen)
        null
    }
    else -> getErrorMessage(context, outcome, R.string.login_failed)
}
