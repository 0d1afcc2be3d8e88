/*
 * Runs one pairing pass for a child. It marks pairing as in progress, sends DeleteChildRequest on
 * the IO dispatcher, records the outcome, refreshes the setup screen states, then clears the
 * in-progress flag.
 */
package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.CheckError
import app.api.CheckFailure
import app.api.CheckUpToDate
import app.api.ChildProfile
import app.api.DeleteChildRequest
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SetupFlow(
    accountRepository: ConfigStore,
    settingsRepository: FamilyStore,
    child: ChildProfile,
    context: Context,
    sessionId: String,
    pairingState: MutableState<Any?>,
    stepState: MutableState<Any?>,
    restrictionState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    infoState: MutableState<Any?>,
    progressState: MutableState<Any?>,
    retryState: MutableState<Any?>,
    dialogState: MutableState<Any?>,
    pollingState: MutableState<Any?>,
) {
    setInProgress(pairingState, true)
    val result = withContext(Dispatchers.IO) { DeleteChildRequest(child.id, sessionId) }
    // A CheckFailure clears the error, CheckUpToDate hands off to handleUpToDate with the dialog
    // state, and CheckError shows the localized pairing error followed by its message on a new
    // line.
    when (result) {
        is CheckFailure -> errorState.value = null
        CheckUpToDate -> handleUpToDate(settingsRepository, accountRepository, dialogState)
        is CheckError -> errorState.value = context.getString(R.string.pairing_error) + "\n" + result.message
    }
    // The refresh runs after every outcome, errors included.
    refreshSetupState(
        settingsRepository,
        stepState,
        restrictionState,
        infoState,
        progressState,
        retryState,
        dialogState,
        pollingState,
        accountRepository,
    )
    setInProgress(pairingState, false)
}
