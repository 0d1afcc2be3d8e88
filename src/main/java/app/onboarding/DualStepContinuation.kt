/*
 * Returns at once and touches no state when codeSource has no token. Otherwise it loads states
 * into stateJ through stateN, then syncs stateP through stateS, and passes stateJ to both calls.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.FamilyStore

suspend fun dualStep(
    codeSource: FamilyStore,
    stateJ: MutableState<*>,
    stateK: MutableState<*>,
    stateL: MutableState<*>,
    stateM: MutableState<*>,
    stateN: MutableState<*>,
    sender: ConfigStore,
    stateP: MutableState<*>,
    stateQ: MutableState<*>,
    stateR: MutableState<*>,
    stateS: MutableState<*>,
) {
    if (codeSource.getToken() == null) {
        return
    }
    ActionRunnerAlt.loadStates(
        sender,
        codeSource,
        stateJ,
        stateK,
        stateL,
        stateM,
        stateN,
    )
    // This runs only after loadStates has returned, so the sync sees stateJ as loading left it.
    ActionRunnerAlt.syncStates(
        codeSource,
        stateP,
        stateQ,
        stateR,
        stateS,
        sender,
        stateJ,
    )
}
