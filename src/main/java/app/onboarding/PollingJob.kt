/*
 * Refreshes the trail every 15 seconds, always waiting before each refresh, until the trail state
 * is Settled or Aborted. Otherwise only cancellation or an exception ends the loop.
 */
package app.onboarding

import app.api.ApiResult
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.delay

/** Poll refresh every 15s until Settled or Aborted. */
internal suspend fun pollingJob(
    trailKey: String,
    chatState: FamilyStore?,
    store: ConfigStore,
    trailState: androidx.compose.runtime.MutableState<ApiResult>,
    pendingState: androidx.compose.runtime.MutableState<String?>,
    loadingState: androidx.compose.runtime.MutableState<Boolean>,
) {
    while (true) {
        delay(15000)
        refreshTrail(trailKey, chatState, store, trailState, pendingState, loadingState)
        if (trailState.value is ApiResult.Settled || trailState.value is ApiResult.Aborted) break
    }
}
