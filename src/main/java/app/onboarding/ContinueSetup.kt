/*
 * Suspending pass-through that forwards the config store, the family store and all five
 * MutableState holders, in the same order, to loadSetupState and returns nothing.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.FamilyStore

public suspend fun ContinueSetup(
    accountRepository: ConfigStore,
    repository: FamilyStore,
    screenState: MutableState<Any?>,
    statusState: MutableState<Any?>,
    detailState: MutableState<Any?>,
    progressState: MutableState<Any?>,
    resultState: MutableState<Any?>,
) {
    loadSetupState(accountRepository, repository, screenState, statusState, detailState, progressState, resultState)
}
