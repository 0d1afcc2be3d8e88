/*
 * Stores the count returned by the supplied block, then clears loading; if the block throws,
 * loading stays true.
 */
package app.onboarding

/** Async count fetch, sets loading=false after. */
internal suspend fun countUpdateJob(
    inner: suspend () -> Int,
    countState: androidx.compose.runtime.MutableState<Int?>,
    loadingState: androidx.compose.runtime.MutableState<Boolean>,
) {
    countState.value = inner()
    loadingState.value = false
}
