/*
 * Updates one member's consent setting through AccountApi, then reloads the trail and publishes
 * the outcome into shared Compose state. While the update runs, running holds the member's
 * MemberId. loadingMessageId and onSpeakingChanged receive the failure flag and detail, and a
 * ReportNone response signs the family out. HistoryLoadTask passes its fields by position, so
 * member maps to collapsing, allow to onChanged and token to attempts.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.AccountApi
import app.api.ApiResult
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
    running: MutableState<MemberId?>,
    parsed: State<Any?>,
    errorMessage: MutableState<String?>,
    loadingState: MutableState<HistoryPaging.State>,
    loadingJob: MutableState<ApiResult>,
    listState: MutableState<String?>,
    pagingState: MutableState<Boolean>,
    loadingMessageId: MutableState<Boolean>,
    onSpeakingChanged: MutableState<String?>,
) {
    val requestedBy = MemberId(collapsing.membershipId)
    running.value = requestedBy
    val refresh = AccountApi.setConsent(
        membershipId = collapsing.membershipId,
        enabled = onChanged,
        token = attempts,
    )
    // Only ReportNone triggers the sign-out steps; any other result, a DetailedFailure included,
    // goes on to the reload.
    when (refresh) {
        ReportNone -> {
            initialKey.saveToken(null)
            callback.markFamilySetupSignedIn()
        }
        else -> Unit
    }
    // Withdrawing consent for the member currently selected in parsed clears its error and resets
    // paging to a fresh HistoryPaging.State. Granting consent, or a different selection, leaves
    // both untouched.
    if (!onChanged && parsed.value == MemberId(collapsing.membershipId)) {
        errorMessage.value = null
        loadingState.value = HistoryPaging.State()
    }
    // The trail reload runs after every outcome, sign-out included.
    refreshTrail(attempts, initialKey, callback, loadingJob, listState, pagingState)
    val failed = refresh is DetailedFailure
    updateFlag(loadingMessageId, failed)
    // For a DetailedFailure the detail is published; any other result writes null, which clears an
    // earlier message.
    onSpeakingChanged.value = (refresh as? DetailedFailure)?.detail
    running.value = null
}

/** The coroutine ConnectionStateHandler launches: [historyLoadTask] with the handler's arguments. */
class HistoryLoadTask(
    private val member: Member, private val allow: Boolean, private val token: String,
    private val family: FamilyStore, private val config: ConfigStore,
    private val busy: MutableState<MemberId?>, private val selected: State<Any?>,
    private val error: MutableState<String?>, private val history: MutableState<HistoryPaging.State>,
    private val result: MutableState<ApiResult>, private val loadError: MutableState<String?>,
    private val loading: MutableState<Boolean>, private val failed: MutableState<Boolean>,
    private val failure: MutableState<String?>, @Suppress("UNUSED_PARAMETER") completion: Any?,
) : app.call.LaunchedBlock() {
    override suspend fun run() = historyLoadTask(
        member, allow, token, family, config, busy, selected, error, history, result, loadError, loading, failed, failure,
    )
}
