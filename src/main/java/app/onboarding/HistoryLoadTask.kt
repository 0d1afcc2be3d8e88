package app.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.AccountApi
import app.api.DetailedFailure
import app.api.Member
import app.api.ReportNone
import app.chat.ConfigStore
import app.chat.FamilyStore
import org.dalvenex.app.core.HistoryPaging

// Sends the consent choice, then reloads the trail and reports the outcome.
suspend fun historyLoadTask(
    collapsing: Member,
    onChanged: Boolean,
    attempts: String,
    initialKey: FamilyStore,
    callback: ConfigStore,
    running: MutableState<Any?>,
    parsed: State<Any?>,
    errorMessage: MutableState<Any?>,
    loadingState: MutableState<Any?>,
    loadingJob: MutableState<Any?>,
    listState: MutableState<Any?>,
    pagingState: MutableState<Any?>,
    loadingMessageId: MutableState<Any?>,
    onSpeakingChanged: MutableState<Any?>,
) {
    // running holds the member being processed until the end.
    val requestedBy = MemberId(collapsing.membershipId)
    running.value = requestedBy
    val refresh = AccountApi.setConsent(
        membershipId = collapsing.membershipId,
        allow = onChanged,
        jwt = attempts,
    )
    // ReportNone clears the saved token and marks family setup as signed in.
    when (refresh) {
        ReportNone -> {
            initialKey.saveToken(null)
            callback.markFamilySetupSignedIn()
        }
        else -> Unit
    }
    // Withdrawing consent for the member shown in parsed clears its error and resets paging.
    if (!onChanged && parsed.value == MemberId(collapsing.membershipId)) {
        errorMessage.value = null
        loadingState.value = HistoryPaging.State()
    }
    // The trail reloads whatever the consent call returned.
    refreshTrail(attempts, initialKey, callback, loadingJob, listState, pagingState)
    val failed = refresh is DetailedFailure
    updateFlag(loadingMessageId, failed)
    // The detail is null unless the result is DetailedFailure.
    onSpeakingChanged.value = (refresh as? DetailedFailure)?.detail
    running.value = null
}
