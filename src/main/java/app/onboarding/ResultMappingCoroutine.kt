package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ChatRepository
import app.api.TermsStatus
import kotlin.coroutines.cancellation.CancellationException

suspend fun loadTerms(
    repository: ChatRepository,
    termsState: MutableState<TermsStatus?>
) {
    // A missing terms status or version still makes the call, with an empty string.
    repository.leaveGroup(termsState.value?.version ?: "")
}

suspend fun mapRetryResult(request: RetryableRequest): Pair<Outcome, Boolean> {
    // A failing request is turned into a failure outcome instead of being rethrown
    val result = try {
        RetryableRequest.execute(request = request, allowFireForget = true)
    } catch (c: CancellationException) {
        throw c
    } catch (t: Throwable) {
        FailureOutcome(request.retryPolicy().nextDelay(), t)
    }
    // The second element is always true, whether the request succeeded or failed.
    return Pair(result, true)
}
