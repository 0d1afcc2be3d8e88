/*
 * Runs the completion callback, then clears the busy flag.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

private suspend fun reset(onDone: suspend () -> Unit, isBusy: MutableState<Boolean>) {
    onDone()
    isBusy.value = false
}
