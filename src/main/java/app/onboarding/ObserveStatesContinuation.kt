/*
 * Forwards its four states, the config and a fifth state to ActionRunnerAlt.syncStates in the same
 * order. Unlike dualStep, it does no token check of its own.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.FamilyStore

suspend fun observeStates(
    codeSource: FamilyStore,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    thirdState: MutableState<*>,
    fourthState: MutableState<*>,
    config: ConfigStore,
    fifthState: MutableState<*>,
) {
    ActionRunnerAlt.syncStates(
        codeSource,
        firstState,
        secondState,
        thirdState,
        fourthState,
        config,
        fifthState,
    )
}
