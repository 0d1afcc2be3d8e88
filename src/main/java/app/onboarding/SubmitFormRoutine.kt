package app.onboarding

import androidx.compose.runtime.MutableState
import app.call.LaunchedBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.ErrorStatus
import app.api.LatestRequest
import app.api.OkStatus
import app.api.TimeRequestConflict
import app.api.fetchTimeRequests
import app.api.sendTimeRequest
import kotlin.coroutines.Continuation

class SubmitFormRoutine(
    private val key: String,
    private val page: Int,
    private val query: String,
    private val resultState: MutableState<LatestRequest?>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val doneState: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : LaunchedBlock() {
    /** The coroutine's body as RequestQuotaAction launches it. */
    override suspend fun run() {
        when (
            val outcome = withContext(Dispatchers.IO) {
                // The network call runs on the IO dispatcher.
                sendTimeRequest(page, query, key)
            }
        ) {
            // On a conflict, requests are fetched again to show the latest one. If that fetch
            // fails, the previous result stays.
            TimeRequestConflict -> {
                kotlin.runCatching {
                    withContext(Dispatchers.IO) { fetchTimeRequests(query, key) }
                }.getOrNull()?.let { resultState.value = it.latest }
                loadingState.value = false
                doneState.value = false
            }
            is ErrorStatus -> {
                // Only the error text is set here; loadingState is not changed.
                errorState.value = outcome.detail
                doneState.value = false
            }
            is OkStatus -> {
                // Built from the response alone: nothing is granted yet, and the query is the
                // request's date.
                resultState.value = LatestRequest(outcome.status, outcome.requestedMinutes, null, query)
                loadingState.value = false
                doneState.value = false
            }
        }
    }
}
