/*
 * Sends the multi-device opt-in and routes the result. Success stores the enabled flag and any
 * revoked count, then calls runSync. Unavailable calls UsageStatsHelper.action, and failure shows
 * the returned detail. Whichever branch runs, the advanced flag is then set to false.
 */
package app.onboarding

import app.api.AccountApi
import app.api.StatusFailure
import app.api.StatusOk
import app.api.StatusUnavailable
import app.chat.ConfigStore
import app.chat.FamilyStore

/** setMultiDevice -> route enabled/revoked. */
internal suspend fun syncRunnerJob(
    googleChildId: String, optIn: Boolean,
    enabledState: androidx.compose.runtime.MutableState<Boolean>,
    revokedState: androidx.compose.runtime.MutableState<Int?>,
    chatState: FamilyStore,
    errorDetailState: androidx.compose.runtime.MutableState<String?>,
    unavailableState: androidx.compose.runtime.MutableState<Boolean>,
    usageAccessState: androidx.compose.runtime.MutableState<Boolean>,
    store: ConfigStore,
    loadingState: androidx.compose.runtime.MutableState<Boolean>,
    advancedState: androidx.compose.runtime.MutableState<Boolean>,
) {
    when (val r = AccountApi.setMultiDevice(googleChildId, optIn)) {
        is StatusOk -> {
            enabledState.value = r.enabled
            // A revoked count of zero or less leaves the earlier revokedState value in place
            // instead of overwriting it.
            if (r.revoked > 0) revokedState.value = r.revoked
            UsageStatsHelper.runSync(chatState, errorDetailState, unavailableState, enabledState, usageAccessState, store, loadingState)
        }
        is StatusUnavailable -> UsageStatsHelper.action(chatState, store, loadingState)
        is StatusFailure -> errorDetailState.value = r.detail
    }
    UsageStatsHelper.setFlag(advancedState, false)
}
