/*
 * Runs a single trail refresh with the same arguments the polling loop uses. It does not wait
 * first or check for a Settled or Aborted result.
 */
package app.onboarding

import app.api.ApiResult
import app.chat.ConfigStore
import app.chat.FamilyStore

/** One-shot trail refresh. */
internal suspend fun retryFetchJob(
    trailKey: String,
    chatState: FamilyStore?,
    store: ConfigStore,
    trailState: androidx.compose.runtime.MutableState<ApiResult>,
    pendingState: androidx.compose.runtime.MutableState<String?>,
    loadingState: androidx.compose.runtime.MutableState<Boolean>,
) {
    refreshTrail(trailKey, chatState, store, trailState, pendingState, loadingState)
}
