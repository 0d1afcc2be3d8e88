/*
 * Wraps ActionRunnerAlt.runRefresh with a loading flag and a cleared error message; onSignedOut is
 * passed in the parsed slot.
 */
package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.FamilyStore

// Keeps the loading flag raised while the refresh runs.
suspend fun refreshLoadingTask(
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<Any?>,
    initialKey: FamilyStore,
    currentCredential: Context,
    onSignedOut: () -> Unit,
    onChanged: (Any?) -> Unit,
    createdAccounts: MutableState<Any?>,
) {
    // The error is reset before the refresh, so runRefresh, which also receives errorMessage,
    // starts from null.
    isLoading.value = true
    errorMessage.value = null
    ActionRunnerAlt.runRefresh(
        initialKey = initialKey,
        currentCredential = currentCredential,
        parsed = onSignedOut,
        onChanged = onChanged,
        errorMessage = errorMessage,
        createdAccounts = createdAccounts,
    )
    isLoading.value = false
}
