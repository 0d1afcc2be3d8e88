/*
 * Loads the family's members and draws a status card for every member except the account's own.
 * The list lives in the caller's result state, which is refilled through retryFetchJob whenever
 * reloads changes. Each card's consent, minor-flag and trail actions receive that same result
 * state along with the loading, error, selection and trail states. Small adapters turn Kotlin
 * lambdas into the callback objects the card takes. A few top-level helpers are kept under this
 * file's JVM name so the card can call them.
 */
@file:JvmName("HistoryScreenKt")

package app.onboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.api.AccountApi
import app.api.ApiResult
import app.api.ChatSession
import app.api.Member
import app.api.MembersOutcome
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.launch
import org.dalvenex.app.R
import org.dalvenex.app.core.HistoryPaging

/*
 * The family's other members below the account's own card: one LocationStatusCard each, with the
 * minor flag (HistoryPagingLoader), the consent (ConnectionStateHandler → historyLoadTask), each
 * device's trail and the member's own trail and last fix. HistoryScreenKt is the name the card
 * calls timeAgo and HistoryBody under.
 */

/** The member whose minor flag or consent is being changed; the open trail. */
typealias MemberId = MembershipTrail
typealias MemberSelection = TrailTarget

/** Reloads the family's members into [result], with [error] and [loading]; a refused session signs out. */
suspend fun refreshTrail(
    token: String,
    family: FamilyStore?,
    config: ConfigStore,
    result: MutableState<ApiResult>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    loading.value = true
    val outcome = AccountApi.listMembers(token)
    // A refused session drops the stored token and calls markFamilySetupSignedIn. The outcome is
    // still stored into result below.
    if (outcome == MembersOutcome.Unauthorized) {
        family?.saveToken(null)
        config.markFamilySetupSignedIn()
    }
    // Any outcome that is not a Failure sets error to null, so a successful reload clears an
    // earlier message.
    error.value = (outcome as? MembersOutcome.Failure)?.detail
    result.value = outcome
    loading.value = false
}

fun updateFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

fun setFailureShown(flag: MutableState<Boolean>, value: Boolean) = updateFlag(flag, value)

/**
 * Delegates to relativeTime under the name callers reach through this file's JVM class.
 */
fun timeAgo(context: Context, timeMs: Long): String = relativeTime(context, timeMs)

@Composable
fun HistoryBody(context: Context, state: HistoryPaging.State, onRetry: () -> Any?) = HistoryStatus(context, state) { onRetry() }

/**
 * Wraps f so that calling a() runs it and returns Unit.
 */
private fun action(f: () -> Unit) = object : K3.a_2 { override fun a(): Any { f(); return Unit } }

/**
 * The cast to T is unchecked, so the argument's type is only tested where f uses it.
 */
private fun <T> handler(f: (T) -> Unit) = object : K3.c_2 {
    @Suppress("UNCHECKED_CAST")
    override fun h(p1: Any?): Any { f(p1 as T); return Unit }
}

/** The members' cards of the family screen, all but the account's own membership [ownId] (GET /api/me, the own card's). */
@Composable
fun FamilyMembers(
    token: String,
    reloads: Int,
    ownId: Int?,
    history: MutableState<HistoryPaging.State>,
    current: State<TrailTarget?>,
    selectedKey: MutableState<String?>,
    errorText: MutableState<String?>,
    result: MutableState<ApiResult>,
) {
    val context = LocalContext.current
    val family = remember { FamilyStore(context) }
    val config = remember { ConfigStore(context) }
    val loadError = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    // Loaded on entry and again with each of the screen's Refresh taps ([reloads]).
    LaunchedEffect(reloads) { retryFetchJob(token, family, config, result, loadError, loading) }
    loadError.value?.let { Text(stringResource(R.string.family_error, it), style = MaterialTheme.typography.bodySmall) }
    // Anything other than MembersOutcome.Ok, including a failure or the initial value, yields an
    // empty list and no cards.
    val members = (result.value as? MembersOutcome.Ok)?.members.orEmpty()
    // The own membership is skipped by id. With ownId null, every member gets a card.
    for (member in members) if (member.membershipId != ownId) {
        MemberStatusCard(token, member, family, config, result, loadError, loading, history, current, selectedKey, errorText)
    }
}

@Composable
private fun MemberStatusCard(
    token: String, member: Member, family: FamilyStore, config: ConfigStore,
    result: MutableState<ApiResult>, loadError: MutableState<String?>, loading: MutableState<Boolean>,
    history: MutableState<HistoryPaging.State>, current: State<TrailTarget?>,
    selectedKey: MutableState<String?>, errorText: MutableState<String?>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on scope, so the wrapper is rebuilt only when the coroutine scope changes.
    val jobScope = remember(scope) { V3.CoroutineScope.of(scope) }
    // Holds the target whose action is running. The card's busy flag compares it with this
    // member's target.
    val busy = remember { mutableStateOf<MemberId?>(null) }
    val failed = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<String?>(null) }
    // Built from the membership id, so data-class equality makes open true when the screen's
    // current trail is this member's. For example, MembershipTrail(7) equals MembershipTrail(7).
    val target = MemberId(member.membershipId)
    val open = current.value == target
    val note = failure.value
    val shown = history.value
    val consent = ConnectionStateHandler(
        jobScope, member, token, family, config, busy as P.Y_2<*>, current as P.S0<*>, errorText as P.Y_2<*>,
        history as P.Y_2<*>, result as P.Y_2<*>, loadError as P.Y_2<*>, loading as P.Y_2<*>, failed as P.Y_2<*>,
        failure as P.Y_2<*>,
    )
    val card = LocationStatusCard(
        false, member, action { consent.invoke(true) }, busy.value == target, consent, note, open,
        shown, action { scope.launch { loadHistory(token, history, current, target) } },
        action {
            // With no last fix the tap does nothing. Otherwise a geo URI such as geo:48.1,11.5 is
            // started with ACTION_VIEW.
            member.latest?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${it.latitude},${it.longitude}"))) }
        },
        action { selectedKey.value = if (open) null else encodeTarget(target) },
        handler<ChatSession> { selectedKey.value = encodeTarget(ChildTrail(it.device.id)) },
        handler<Boolean> { minor ->
            scope.launch {
                // A new loader is built for each toggle, with the chosen value and the same states
                // as the card.
                HistoryPagingLoader(
                    member, minor, token, family, config, busy, current, errorText, history, result, loadError, loading,
                    failed, failure,
                ).run()
            }
        },
    )
    // The card is drawn through its e entry, with a fixed scope argument and changed mask 0.
    Card(Modifier.fillMaxWidth()) { card.e(z.s_2.a, currentComposer, 0) }
}
