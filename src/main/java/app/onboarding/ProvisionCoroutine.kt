/*
 * Submits a child's policy draft through UpdateChildPolicy with the configuration version last
 * loaded, and maps each outcome onto the Compose state the screen observes. A version conflict
 * reloads the child's data through refreshChildData.
 */
package app.onboarding

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiError
import app.api.Success
import app.api.UpdateChildPolicy
import app.api.VersionConflict
import app.api.VersionOk
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun provision(
    packageName: String,
    childAccountId: Int,
    familyToken: ConfigDraft,
    context: Context,
    onProvisioned: () -> Unit,
    isBusy: MutableState<Boolean>,
    statusMessage: MutableState<Int?>,
    detail: MutableState<String?>,
    configVersion: MutableState<Int>,
    step1: MutableState<EmergencyAccessStep?>,
    step2: MutableState<EmergencyAccessStep?>,
    step3: MutableState<EmergencyAccessStep?>,
    step1Authorized: MutableState<Boolean>,
    step2Authorized: MutableState<Boolean>,
    step3Authorized: MutableState<Boolean>,
    requestClosed: MutableState<Boolean>,
    chatStore: FamilyStore,
    configStore: ConfigStore,
) {
    // Marks the screen busy and clears the previous outcome's message and detail, so stale errors
    // are not shown during the request.
    isBusy.value = true
    statusMessage.value = null
    detail.value = null
    // Read before the IO switch, so the request carries the version this screen last loaded.
    val expectedVersion = configVersion.value
    val config = familyToken.toJson()
    // Only the call runs on the IO dispatcher. The branches resume on the caller's context, where
    // the state writes and the Toast happen.
    when (val result = withContext(Dispatchers.IO) {
        UpdateChildPolicy(
            expectedVersion = expectedVersion,
            config = config,
            childAccountId = childAccountId,
            childAppPackage = packageName,
        )
    }) {
        is VersionOk -> {
            Toast.makeText(context, context.getString(R.string.guardian_multi_child_setup_complete), Toast.LENGTH_SHORT).show()
            onProvisioned()
        }
        is VersionConflict -> {
            // Each of the four outcomes sets its own state.
            statusMessage.value = R.string.family_version_conflict
            // configVersion is among the holders handed over, so the reload can give a retry the
            // newer version.
            refreshChildData(packageName, childAccountId, step1, step2, step3, step1Authorized, step2Authorized, step3Authorized, configVersion, requestClosed, chatStore, configStore, restartServices = false)
        }
        Success -> {
            // Success drops the stored child token, records family setup as signed in and closes
            // the request.
            chatStore.setChildToken(null)
            configStore.markFamilySetupSignedIn()
            requestClosed.value = true
        }
        is ApiError -> {
            statusMessage.value = R.string.family_setup_invalid
            detail.value = result.detail
        }
    }
    // Cleared once the chosen branch's writes are done.
    isBusy.value = false
}
