/*
 * Submits a request for extra minutes on a date and maps the server's answer onto the form's
 * states. The request runs on the IO dispatcher. A conflict reloads that date's requests to show
 * the existing one, an error keeps the form open with its text, and success builds the shown
 * request from the response. All three branches end loading.
 */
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
    private val deviceToken: String,
    private val minutes: Int,
    private val date: String,
    private val resultState: MutableState<LatestRequest?>,
    private val askingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : LaunchedBlock() {
    /** The coroutine's body as RequestQuotaAction launches it. */
    override suspend fun run() {
        // The outcome is bound in the when subject so the ErrorStatus and OkStatus branches can
        // read its fields through smart casts.
        when (
            val outcome = withContext(Dispatchers.IO) {
                sendTimeRequest(minutes, date, deviceToken)
            }
        ) {
            TimeRequestConflict -> {
                // If this lookup fails, resultState keeps its old value, yet the form still
                // closes.
                kotlin.runCatching {
                    withContext(Dispatchers.IO) { fetchTimeRequests(date, deviceToken) }
                }.getOrNull()?.let { resultState.value = it.latest }
                askingState.value = false
                loadingState.value = false
            }
            is ErrorStatus -> {
                // The error text is set and loading ends; the form stays open.
                errorState.value = outcome.detail
                loadingState.value = false
            }
            is OkStatus -> {
                // Built from the response alone: nothing is granted yet, for the date asked.
                resultState.value = LatestRequest(outcome.status, outcome.requestedMinutes, null, date)
                askingState.value = false
                loadingState.value = false
            }
        }
    }
}
