/*
 * Loads stored recovery codes on the Default dispatcher. Only if none come back does it generate
 * new ones and move the security step to RecoveryCodes.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun RecoveryCodesLoader(
    repository: ConfigStore,
    codesState: MutableState<List<String>>,
    stepState: MutableState<SecurityStep>,
    userEmail: String,
    password: String,
): Any? {
    val cached = withContext(Dispatchers.Default) { loadRecoveryCodes(repository, userEmail, password) }
    if (cached == null) {
        codesState.value = generateRecoveryCodes(repository)
        stepState.value = SecurityStep.RecoveryCodes
    }
    // Returns null after generating new codes.
    return cached
}
