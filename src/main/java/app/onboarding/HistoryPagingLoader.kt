/*
 * Runs one setMinor call for a member and passes its outcome on to the shared states. loadingState
 * holds the member's id while the call runs and is cleared at the end. An idle report clears the
 * time cache and records that a member exists. A finished refresh for the member on screen resets
 * the history. Afterwards the trail is refreshed, and any detailed failure is flagged and its
 * detail published.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.AccountApi
import app.api.ApiResult
import app.api.DetailedFailure
import app.api.Member
import app.api.ReportDone
import app.api.ReportIdle
import app.chat.ConfigStore
import app.chat.FamilyStore
import org.dalvenex.app.core.HistoryPaging

class HistoryPagingLoader(
    private val member: Member,
    private val refresh: Boolean,
    private val query: String,
    private val familyStore: FamilyStore,
    private val configStore: ConfigStore,
    private val loadingState: MutableState<MemberId?>,
    private val pagingState: State<MemberSelection?>,
    private val errorState: MutableState<String?>,
    private val pagingData: MutableState<HistoryPaging.State>,
    private val cursorState: MutableState<ApiResult>,
    private val pageCountState: MutableState<String?>,
    private val endOfListState: MutableState<Boolean>,
    private val eventFlag: MutableState<Boolean>,
    private val failureDetail: MutableState<String?>
) {
    suspend fun run() {
        val id = member.membershipId
        loadingState.value = MemberId(id)
        val outcome = AccountApi.setMinor(id, refresh, query)
        if (outcome == ReportIdle) {
            familyStore.clearTimeCache(null)
            configStore.markHasMember()
        }
        // A finished report for the member currently shown resets the loaded history
        if (outcome == ReportDone && refresh && pagingState.value == MemberId(id)) {
            errorState.value = null
            pagingData.value = HistoryPaging.State()
        }
        refreshTrail(query, familyStore, configStore, cursorState, pageCountState, endOfListState)
        val failed = outcome is DetailedFailure
        // Any outcome that is not a failure resets the flag, and the next line clears the detail
        // left by an earlier failure.
        setFailureShown(eventFlag, failed)
        failureDetail.value = (outcome as? DetailedFailure)?.detail
        loadingState.value = null
    }
}
