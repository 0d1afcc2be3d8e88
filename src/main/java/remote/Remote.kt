package remote

import android.content.Context
import app.api.AccountApi
import app.api.ApiFailure
import app.api.MeDevice
import app.api.MeOk
import app.api.ChildrenFailure
import app.api.ChildrenOk
import app.api.DroidTransport
import app.api.MeResponse
import app.api.Member
import app.api.MemberDevice
import app.api.MembersOutcome
import app.api.ApiRequests
import app.api.fetchChildrenRequest
import app.api.ReportResult as ConsentOutcome
import org.dalvenex.app.core.HistoryCursor
import org.dalvenex.app.core.HistoryPaging
import org.dalvenex.app.core.LocationFix

/*
 * The names the family and location screens (app.onboarding.HistoryScreenKt) read the server
 * under. Each hands on to the call that already does the work: the members, consent, device and
 * history calls of app.api.AccountApi, the children list of app.api.fetchChildrenRequest and the
 * child history of app.api.ApiRequests.
 */

/** One device of a member, as a member card lists it ([id] is the device's id). */
data class Participant(val id: Int, val label: String, val device: MemberDevice? = null)

/** A member of the family as the member list reads it: app.api.Member under its card's names. */
data class Membership(
    val id: Int,
    val name: String,
    val isMinor: Boolean,
    val sharingEnabled: Boolean,
    val sharingRequested: Boolean,
    val participants: List<Participant>,
    val lastFix: LocationFix?,
    val member: Member? = null,
    /** The account's role in the family (app.api.Membership.role) on its own card. */
    val role: String = "",
) {
    companion object {
        @JvmStatic
        fun of(member: Member): Membership = Membership(
            member.membershipId,
            member.displayName,
            member.isMinor,
            member.sharingEnabled,
            member.sharingRequested,
            member.getDevices().filterIsInstance<MemberDevice>().map { Participant(it.id, it.label, it) },
            member.latest,
            member,
        )
    }
}

/** One of the organizer's children (app.api.ChildSummary) with its last fix when one is known. */
data class Child(val id: Int, val name: String, val lastFix: LocationFix? = null)

sealed interface MembershipsState
data class MembershipsLoaded(val memberships: List<Membership>) : MembershipsState
object MembershipsSignedOut : MembershipsState
/** The account has no family to list (403). */
object MembershipsUnavailable : MembershipsState
data class MembershipsFailed(val message: String) : MembershipsState

sealed interface ChildrenState
data class ChildrenLoaded(val children: List<Child>) : ChildrenState
object ChildrenLoading : ChildrenState
object ChildrenSignedOut : ChildrenState
data class ChildrenFailed(val message: String) : ChildrenState

sealed interface SharingState
object SharingEnabled : SharingState
object SharingSignedOut : SharingState
data class SharingFailed(val message: String) : SharingState

/** The signed-in account as a profile: its shown [name] and the account read it came from. */
data class Profile(val name: String, val me: MeResponse)

object ApiClient {
    /**
     * The account's own card (GET /api/me): its membership, named by the account, with the
     * account's own devices; an account without a membership has no family yet.
     */
    suspend fun memberships(token: String): MembershipsState =
        when (val outcome = AccountApi.fetchAccount(token)) {
            is MeOk -> outcome.me.membership?.let { m ->
                val devices = (outcome.me.devices as List<*>).filterIsInstance<MeDevice>()
                MembershipsLoaded(listOf(Membership(m.membershipId, outcome.me.email, m.isMinor, m.sharingEnabled,
                    m.sharingRequested, devices.map { Participant(it.id, it.displayName ?: it.label) }, null, role = m.role)))
            } ?: MembershipsUnavailable
            is ApiFailure -> MembershipsFailed(outcome.detail)
            else -> MembershipsSignedOut
        }

    suspend fun profile(token: String): Profile? =
        AccountApi.fetchMe(token)?.let { Profile(it.email, it) }

    suspend fun setSharing(membershipId: Int, enabled: Boolean, token: String): SharingState =
        when (val outcome = AccountApi.setConsent(membershipId, enabled, token)) {
            ConsentOutcome.Ok -> SharingEnabled
            ConsentOutcome.Unauthorized -> SharingSignedOut
            is app.api.DetailedFailure -> SharingFailed(outcome.detail)
            else -> SharingFailed(outcome.toString())
        }

    suspend fun registerDevice(label: String, platform: String, token: String, installId: String?): Int? =
        AccountApi.registerDevice(label, platform, token, installId)

    fun installId(context: Context): String? = AccountApi.getAndroidId(context)

    suspend fun membershipHistory(id: Int, token: String, cursor: HistoryCursor?): HistoryPaging.PageResult =
        AccountApi.fetchHistory(id, token, cursor)
}

object ChildApi {
    /** The session and the children the family screen loaded last with it: the dashboard's rules buttons (ChildRulesList) follow them. */
    val loaded = kotlinx.coroutines.flow.MutableStateFlow<Pair<String, List<app.api.ChildSummary>>?>(null)

    /** GET /api/children; a 401 reads as signed out. Blocking: callers run it on Dispatchers.IO. */
    fun children(token: String): ChildrenState =
        when (val result = fetchChildrenRequest(token)) {
            is ChildrenOk -> ChildrenLoaded(result.children.also { loaded.value = token to it }.map { Child(it.id, it.name) })
            is ChildrenFailure ->
                // fetchChildrenRequest reports a 401 with the failure detail of ApiDiagnostics.
                if (result.detail.contains("401")) ChildrenSignedOut else ChildrenFailed(result.detail)
            else -> ChildrenFailed(result.toString())
        }

    suspend fun history(id: Int, token: String, cursor: HistoryCursor?): HistoryPaging.PageResult =
        ApiRequests.fetchHistory(id, token, cursor)
}
