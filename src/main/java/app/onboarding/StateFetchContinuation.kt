/*
 * Stores the fetched text in textState and clears loadingState whether the fetch succeeds or
 * throws. A failure is rethrown unchanged.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

suspend fun fetchStateText(
    fetchAction: suspend () -> String,
    textState: MutableState<String>,
    loadingState: MutableState<Boolean>,
) {
    try {
        textState.value = fetchAction()
    } catch (e: Throwable) {
        loadingState.value = false
        throw e
    }
    loadingState.value = false
}
