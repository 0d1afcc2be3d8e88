/*
 * Shows the user's memberships, children and other family members as cards, each able to open a
 * paged location history and, for memberships, turn location sharing on or off. reload fills the
 * shared memberships, children and profile-name states, and every refresh path funnels through it.
 * Choosing a card writes an encoded key into selectedKey; decodeTarget turns it into
 * currentTarget, and a keyed effect resets the one shared history state and runs loadHistory for
 * that target. enableSharing changes sharing on the server, may register this device, applies the
 * profile, starts or stops the report service, then calls reload. When a response means the
 * session is signed out, the session and secrets are cleared before any state is published.
 */
package app.onboarding

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.api.ApiResult
import app.api.MembersOutcome
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.dalvenex.app.core.HistoryPaging
import org.dalvenex.app.core.LocationFix
import org.dalvenex.app.core.ReportPolicy
import org.dalvenex.app.core.TrailDecimator
import org.dalvenex.app.engine.LocationReportService
import remote.ApiClient
import remote.Child
import remote.ChildApi
import remote.ChildrenLoaded
import remote.ChildrenLoading
import remote.ChildrenSignedOut
import remote.ChildrenState
import remote.Membership
import remote.MembershipsFailed
import remote.MembershipsLoaded
import remote.MembershipsSignedOut
import remote.MembershipsState
import remote.MembershipsUnavailable
import remote.Participant
import remote.SharingEnabled
import remote.SharingFailed
import remote.SharingSignedOut
import session.SecretStore
import session.SessionStore
import session.applyProfile

/**
 * Card for one child. The caller decides historyOpen and busy by comparing this child's ChildTrail
 * with the screen's current and busy targets. Because the history state is shared by all cards, it
 * is shown only while this card is the open one. The info button hands the child to onOpen, which
 * swaps the whole screen for the child's detail view.
 */
@Composable
fun ChildCard(
    child: Child,
    historyOpen: Boolean,
    busy: Boolean,
    history: HistoryPaging.State,
    onToggleHistory: () -> Unit,
    onRetryHistory: () -> Unit,
    onCloseHistory: () -> Unit,
    onRefresh: () -> Unit,
    onOpen: (Child) -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(child.name, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                if (busy) CircularProgressIndicator(Modifier.size(20.dp))
                IconButton(onClick = { onOpen(child) }) { Icon(Icons.Default.Info, contentDescription = null) }
                IconButton(onClick = onToggleHistory) { Icon(Icons.Default.DateRange, contentDescription = null) }
            }
            if (historyOpen) {
                // The Context is passed down so stopReasonText can resolve strings with getString
                // rather than stringResource.
                HistoryStatus(LocalContext.current, history, onRetryHistory)
                Row {
                    TextButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = null) }
                    TextButton(onClick = onCloseHistory) { Icon(Icons.Default.Close, contentDescription = null) }
                }
            }
        }
    }
}

/**
 * Owns all of the screen's state. selectedKey, selectedChildId, dialogKey and dialogText use
 * rememberSaveable and survive recreation. The remaining state is rebuilt and refilled by the next
 * reload.
 */
@Composable
fun HistoryScreen(token: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val store = remember { SessionStore(context) }
    val secrets = remember { SecretStore(context) }
    // null means the first reload has not finished yet, which shows the centered spinner.
    val memberships = remember { mutableStateOf<MembershipsState?>(null) }
    val children = remember { mutableStateOf<ChildrenState?>(null) }
    // Saved as an encoded key so the selected trail survives recreation.
    val selectedKey = rememberSaveable { mutableStateOf<String?>(null) }
    // Recomputed only when selectedKey changes. loadHistory reads it as a State so it can notice a
    // switch of target while a page is in flight. For example, the key "m:7" gives
    // MembershipTrail(7).
    val currentTarget = remember { derivedStateOf { decodeTarget(selectedKey.value) } }
    // One paging state shared by every card. The effect keyed on selectedKey replaces it with a
    // fresh State each time the selection changes.
    val history = remember { mutableStateOf(HistoryPaging.State()) }
    val selectedChildId = rememberSaveable { mutableStateOf<Int?>(null) }
    val pendingMembership = remember { mutableStateOf<Membership?>(null) }
    val errorText = remember { mutableStateOf<String?>(null) }
    val sharingFailed = remember { mutableStateOf(false) }
    val sharingFailure = remember { mutableStateOf<String?>(null) }
    val profileName = remember { mutableStateOf<String?>(null) }
    // Set by enableSharing to the membership being changed and cleared when it finishes. Cards
    // compare it with their own target to show a spinner and disable the switch.
    val busyTarget = remember { mutableStateOf<TrailTarget?>(null) }
    // Only the ids are saved, as (membershipId, participantId). The pair is resolved again at each
    // composition, so the dialog hides itself if memberships are not loaded or the participant is
    // gone.
    val dialogKey = rememberSaveable { mutableStateOf<Pair<Int, Int>?>(null) }
    val dialogText = rememberSaveable { mutableStateOf("") }
    val dialogError = remember { mutableStateOf<String?>(null) }
    val dialogResult = remember { mutableStateOf<String?>(null) }
    // Bumped by the top refresh button and passed to FamilyMembers so it can reload too.
    val membersReload = remember { mutableIntStateOf(0) }
    // Starts as an empty Ok so the no-position hint treats members as having no fix until
    // FamilyMembers writes a result.
    val members = remember { mutableStateOf<ApiResult>(MembersOutcome.Ok(emptyList())) }

    // null while children are not loaded or when no child has the saved id. After a reload drops
    // that child, the list shows again.
    val selectedChild = (children.value as? ChildrenLoaded)?.children?.firstOrNull { it.id == selectedChildId.value }
    val dialog = dialogKey.value?.let { (membershipId, participantId) ->
        (memberships.value as? MembershipsLoaded)?.memberships
            ?.firstOrNull { it.id == membershipId }
            ?.participants?.firstOrNull { it.id == participantId }
            ?.let { membershipId to it }
    }

    // The pending membership is taken and cleared before the grant is checked, so a later result
    // cannot reuse it. Sharing is enabled only when the permission is granted. A denial leaves the
    // switch as it was, since the switch reads its value from the store.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        val membership = pendingMembership.value
        pendingMembership.value = null
        if (membership != null && it) {
            scope.launch {
                enableSharing(
                    token, store, secrets, context, busyTarget, memberships, children, profileName,
                    sharingFailed, sharingFailure, membership,
                )
            }
        }
    }

    LaunchedEffect(Unit) {
        reload(token, store, secrets, memberships, children, profileName)
    }
    // Keyed on the encoded selection. A new key cancels the previous run's coroutine and starts
    // from an empty history. A null key or an undecodable one leaves the history empty.
    LaunchedEffect(selectedKey.value) {
        history.value = HistoryPaging.State()
        val target = currentTarget.value ?: return@LaunchedEffect
        loadHistory(token, history, currentTarget, target)
    }

    // The child detail replaces the whole list. Because of the early return, the list's effect
    // below leaves composition and runs again on return, so coming back triggers a fresh reload.
    if (selectedChild != null) {
        BackHandler { selectedChildId.value = null }
        ChildDetailScreen(token, selectedChild.id, selectedChild.name) { selectedChildId.value = null }
        return
    }

    LaunchedEffect(Unit) {
        reload(token, store, secrets, memberships, children, profileName)
    }

    Column(
        Modifier.fillMaxSize().safeDrawingPadding().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            stringResource(2131755864),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.weight(1f))
            // Refreshes the family members (through the counter) and memberships with children in
            // one tap.
            IconButton(onClick = {
                membersReload.intValue++
                scope.launch { reload(token, store, secrets, memberships, children, profileName) }
            }) {
                Icon(Icons.Default.Refresh, contentDescription = null)
            }
        }
        when (val state = memberships.value) {
            null -> {
                Spacer(Modifier.weight(1f))
                CircularProgressIndicator(Modifier.size(48.dp))
                Spacer(Modifier.weight(1f))
            }
            is MembershipsUnavailable -> MessageBlock(stringResource(2131755590), stringResource(2131755529))
            is MembershipsSignedOut -> MessageBlock(stringResource(2131755744), stringResource(2131755577))
            is MembershipsFailed -> {
                MessageBlock(stringResource(2131755232), stringResource(2131755577) + "\n" + state.message)
                TextButton(onClick = {
                    scope.launch { reload(token, store, secrets, memberships, children, profileName) }
                }) {
                    Icon(Icons.Default.Refresh, contentDescription = null)
                }
            }
            is MembershipsLoaded -> {
                // Children that are not loaded, failed or signed out count as an empty list here.
                val childList = (children.value as? ChildrenLoaded)?.children ?: emptyList()
                val childrenLoading = children.value is ChildrenLoading
                // Hint shown only when nothing has reported a position yet (members' cards included).
                if (state.memberships.none { it.lastFix != null } &&
                    childList.none { it.lastFix != null } &&
                    (members.value as? MembersOutcome.Ok)?.members.orEmpty().none { it.latest != null } &&
                    !childrenLoading
                ) {
                    MessageBlock(stringResource(2131755567), stringResource(2131755532))
                }
                LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.memberships) { membership ->
                        val target = MembershipTrail(membership.id)
                        MembershipCard(
                            membership = membership,
                            sharing = store.current().reportingEnabled,
                            historyOpen = currentTarget.value == target,
                            busy = busyTarget.value == target,
                            history = history.value,
                            onToggleHistory = {
                                selectedKey.value = if (currentTarget.value == target) null else encodeTarget(target)
                            },
                            onRetryHistory = { scope.launch { loadHistory(token, history, currentTarget, target) } },
                            onCloseHistory = { selectedKey.value = null },
                            onRefresh = {
                                errorText.value = null
                                scope.launch { reload(token, store, secrets, memberships, children, profileName) }
                            },
                            onSharingChange = { checked ->
                                if (checked) {
                                    // Turning sharing on first asks for fine location. The
                                    // membership waits in pendingMembership until the result
                                    // callback.
                                    pendingMembership.value = membership
                                    launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                                } else scope.launch {
                                    // Turning sharing off needs no permission and calls
                                    // enableSharing directly with enabled set to false.
                                    enableSharing(
                                        token, store, secrets, context, busyTarget, memberships, children, profileName,
                                        sharingFailed, sharingFailure, membership, false,
                                    )
                                }
                            },
                            onEditParticipant = { participant ->
                                dialogError.value = null
                                dialogResult.value = null
                                dialogText.value = ""
                                dialogKey.value = membership.id to participant.id
                            },
                            onParticipantHistory = { participant ->
                                selectedKey.value = encodeTarget(ChildTrail(participant.id))
                            },
                            label = profileName.value ?: "",
                        )
                    }
                    // The family's other members, one LocationStatusCard each (FamilyMembers.kt).
                    item { FamilyMembers(token, membersReload.intValue, state.memberships.firstOrNull()?.id, history, currentTarget, selectedKey, errorText, members) }
                    items(childList) { child ->
                        val target = ChildTrail(child.id)
                        ChildCard(
                            child = child,
                            historyOpen = currentTarget.value == target,
                            busy = busyTarget.value == target,
                            history = history.value,
                            onToggleHistory = {
                                selectedKey.value = if (currentTarget.value == target) null else encodeTarget(target)
                            },
                            onRetryHistory = { scope.launch { loadHistory(token, history, currentTarget, target) } },
                            onCloseHistory = { selectedKey.value = null },
                            onRefresh = {
                                scope.launch { reload(token, store, secrets, memberships, children, profileName) }
                            },
                            onOpen = { selectedChildId.value = it.id },
                        )
                    }
                }
            }
        }
        // Changes in the account section end in the same reload as the other refresh paths.
        FamilyAccountSection(token, memberships.value) {
            scope.launch { reload(token, store, secrets, memberships, children, profileName) }
        }
        (dialogError.value ?: dialogResult.value)?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        errorText.value?.let {
            // Cleared by a membership card's refresh; it is otherwise left as set elsewhere.
            Text(stringResource(2131755568, it), style = MaterialTheme.typography.bodySmall)
        }
        if (dialog != null) {
            AlertDialog(
                onDismissRequest = { dialogKey.value = null },
                confirmButton = {
                    TextButton(onClick = {
                        dialogKey.value = null
                        // The typed name is saved; the reload signs out on a 401.
                        scope.launch {
                            // Save and reload run in order in one coroutine, so the reload sees
                            // the new name. dialog was captured when the button was composed, so
                            // the participant id stays fixed even though dialogKey was already
                            // cleared.
                            saveDeviceName(context, dialog.second.id, dialogText.value, token, dialogResult, dialogError)
                            reload(token, store, secrets, memberships, children, profileName)
                        }
                    }) {
                        Icon(Icons.Default.Check, contentDescription = null)
                    }
                },
                dismissButton = {
                    TextButton(onClick = { dialogKey.value = null }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                },
                title = { Icon(Icons.Default.Edit, contentDescription = null) },
                text = { OutlinedTextField(dialogText.value, { dialogText.value = it }) },
            )
        }
        // Set by the latest enableSharing call. The server's message is selectable so it can be
        // copied.
        if (sharingFailed.value) {
            Text(
                stringResource(2131755235),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
            sharingFailure.value?.let { detail ->
                SelectionContainer { Text(detail, style = MaterialTheme.typography.bodySmall) }
            }
        }
        TextButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}

/**
 * Loads in a fixed order: memberships first, then children, then the profile name. A signed-out
 * memberships result clears the session and secrets, and children are then marked signed out
 * without a network call. Children are fetched on the IO dispatcher.
 */
suspend fun reload(
    token: String,
    store: SessionStore,
    secrets: SecretStore,
    memberships: MutableState<MembershipsState?>,
    children: MutableState<ChildrenState?>,
    profileName: MutableState<String?>,
) {
    val loaded = ApiClient.memberships(token)
    val signedOut = loaded is MembershipsSignedOut
    if (signedOut) {
        store.setSession(null)
        secrets.clear()
    }
    memberships.value = loaded
    children.value = if (signedOut) {
        ChildrenSignedOut
    } else {
        withContext(Dispatchers.IO) { ChildApi.children(token) }
    }
    // The name is fetched only while none is held, so later reloads keep the first name they got.
    if (loaded !is MembershipsSignedOut && profileName.value == null) {
        profileName.value = ApiClient.profile(token)?.name
    }
}

/**
 * Shows a header with the total and the shown count, then one row per clock hour. Points are
 * bucketed by integer division, for example 7,250,000 ms falls in bucket 2, labelled from
 * 7,200,000 ms. groupBy keeps the order in which buckets first appear in points, so the 24 rows
 * are the first 24 buckets met. With 30 buckets, 24 rows and a line counting 6 more are shown.
 */
@Composable
fun HistorySummary(points: List<LocationFix>, total: Int) {
    Text(stringResource(2131755809, total, points.size), style = MaterialTheme.typography.labelSmall)
    // Regrouped only when a different points list arrives.
    val byHour = remember(points) { points.groupBy { it.timestampMs / 3600000L } }
    Column {
        for ((hour, hourPoints) in byHour.entries.take(24)) {
            // Each label is the start of the hour in the device's time zone, for example "3 Mar
            // 14:00".
            val label = DateTimeFormatter.ofPattern("d MMM HH:mm")
                .withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochMilli(hour * 3600000L))
            Text(stringResource(2131755393, label, hourPoints.size), style = MaterialTheme.typography.bodySmall)
        }
        if (byHour.size > 24) {
            Text(stringResource(2131755301, byHour.size - 24), style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * Picks the view by paging phase. Idle and Loading show only the raw count. Complete shows the
 * summary. Stopped shows the reason, the partial count and summary when any points exist, and a
 * retry button. Decimation only thins the points shown in the summary; totals always use the raw
 * list.
 */
@Composable
fun HistoryStatus(context: Context, state: HistoryPaging.State, onRetry: () -> Unit) {
    val decimated = remember(state.points) { TrailDecimator.decimate(state.points) }
    when (val phase = state.phase) {
        HistoryPaging.Phase.Idle, HistoryPaging.Phase.Loading ->
            Text(stringResource(2131755423, state.points.size), style = MaterialTheme.typography.bodySmall)
        HistoryPaging.Phase.Complete -> HistorySummary(decimated, state.points.size)
        is HistoryPaging.Phase.Stopped -> Column {
            Text(stopReasonText(context, phase.reason), style = MaterialTheme.typography.bodySmall)
            if (state.points.isNotEmpty()) {
                Text(stringResource(2131755767, state.points.size), style = MaterialTheme.typography.bodySmall)
                HistorySummary(decimated, state.points.size)
            }
            TextButton(onClick = onRetry) { Icon(Icons.Default.Refresh, contentDescription = null) }
        }
    }
}

@Composable
fun MembershipCard(
    membership: Membership,
    sharing: Boolean,
    historyOpen: Boolean,
    busy: Boolean,
    history: HistoryPaging.State,
    onToggleHistory: () -> Unit,
    onRetryHistory: () -> Unit,
    onCloseHistory: () -> Unit,
    onRefresh: () -> Unit,
    onSharingChange: (Boolean) -> Unit,
    onEditParticipant: (Participant) -> Unit,
    onParticipantHistory: (Participant) -> Unit,
    label: String,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(label, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                if (busy) CircularProgressIndicator(Modifier.size(20.dp))
                // Disabled while this membership's sharing call is running, so a second toggle
                // cannot start until it ends.
                Switch(checked = sharing, onCheckedChange = onSharingChange, enabled = !busy)
                IconButton(onClick = onToggleHistory) { Icon(Icons.Default.DateRange, contentDescription = null) }
            }
            membership.participants.forEach { participant ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Participants are listed by numeric id.
                    Text(participant.id.toString(), Modifier.weight(1f))
                    IconButton(onClick = { onParticipantHistory(participant) }) {
                        Icon(Icons.Default.Info, contentDescription = null)
                    }
                    IconButton(onClick = { onEditParticipant(participant) }) {
                        Icon(Icons.Default.Edit, contentDescription = null)
                    }
                }
            }
            if (historyOpen) {
                HistoryStatus(LocalContext.current, history, onRetryHistory)
                Row {
                    TextButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = null) }
                    TextButton(onClick = onCloseHistory) { Icon(Icons.Default.Close, contentDescription = null) }
                }
            }
        }
    }
}

@Composable
fun MessageBlock(title: String, body: String) {
    Column {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(body, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Fetches pages for target until HistoryPaging.shouldRequestNextPage says stop or the selection
 * moves to another target. The caller has already reset or kept the state as needed. A Stopped
 * phase is turned back into Loading first, so a retry does not begin from a stopped state.
 */
suspend fun loadHistory(
    token: String,
    history: MutableState<HistoryPaging.State>,
    current: State<TrailTarget?>,
    target: TrailTarget,
) {
    if (history.value.phase is HistoryPaging.Phase.Stopped) {
        history.value = history.value.copy(phase = HistoryPaging.Phase.Loading)
    }
    // Pages are only applied while the same target is still selected.
    while (HistoryPaging.shouldRequestNextPage(history.value) && current.value == target) {
        // The current cursor goes to the API that matches the kind of target.
        val result = when (target) {
            is MembershipTrail -> ApiClient.membershipHistory(target.id, token, history.value.cursor)
            is ChildTrail -> ChildApi.history(target.id, token, history.value.cursor)
        }
        // Checked again after the suspending call: if the user picked another target meanwhile,
        // this page is dropped rather than merged into the new target's fresh state.
        if (current.value != target) break
        // reduce folds the page or error into the state. A stop or the last page ends the loop
        // through shouldRequestNextPage.
        history.value = HistoryPaging.reduce(history.value, result)
    }
}

/**
 * Changes sharing for one membership and brings local state in line with it. busyTarget is set
 * first and cleared last, so the spinner covers the server call, any device registration and the
 * reload. A signed-out result clears the session. The SharingEnabled branch runs for both on and
 * off requests, but a device is registered only when turning on. The failure flags are written
 * after the reload, so they describe this call.
 */
suspend fun enableSharing(
    token: String,
    store: SessionStore,
    secrets: SecretStore,
    context: Context,
    busyTarget: MutableState<TrailTarget?>,
    memberships: MutableState<MembershipsState?>,
    children: MutableState<ChildrenState?>,
    profileName: MutableState<String?>,
    failed: MutableState<Boolean>,
    failure: MutableState<String?>,
    membership: Membership,
    enabled: Boolean = true,
) {
    busyTarget.value = MembershipTrail(membership.id)
    val result = ApiClient.setSharing(membership.id, enabled, token)
    if (result == SharingSignedOut) {
        store.setSession(null)
        secrets.clear()
    }
    if (result == SharingEnabled) {
        // A device is registered only on turning sharing on while none is stored. A null id is not
        // saved, so the next successful enable tries again.
        if (enabled && store.current().deviceId == null) {
            // For example, a manufacturer "Maker" and model "M1" give "Maker M1". The trim drops
            // the joining space when one part is blank.
            val deviceName = (Build.MANUFACTURER + " " + Build.MODEL).trim()
            val deviceId = ApiClient.registerDevice(deviceName, "android", token, ApiClient.installId(context))
            if (deviceId != null) {
                store.update(store.current().copy(deviceId = deviceId))
            }
        }
        val profile = ApiClient.profile(token)
        // With a profile, the server's settings are applied. Without one, reporting is switched on
        // or off locally and the policy is updated to match.
        if (profile != null) {
            applyProfile(store, profile)
        } else {
            store.update(store.current().copy(reportingEnabled = enabled))
            store.updatePolicy(ReportPolicy.afterMeRead(store.policy.value, enabled))
        }
        // Checked after the profile is applied, since that profile may leave reporting off. The
        // service runs only while the stored flag is true.
        if (store.current().reportingEnabled) {
            // Started or stopped to match the stored flag, for both an on and an off request.
            LocationReportService.start(context)
        } else LocationReportService.stop(context)
    }
    // Runs for every result, including signed out and failed, so the cards reflect the server's
    // state.
    reload(token, store, secrets, memberships, children, profileName)
    failed.value = result is SharingFailed
    // null for any result other than SharingFailed, which hides the detail text.
    failure.value = (result as? SharingFailed)?.message
    busyTarget.value = null
}

/**
 * The kind prefix, a colon and the id, for example ChildTrail(12) becomes "c:12". decodeTarget
 * reverses it.
 */
fun encodeTarget(target: TrailTarget): String = when (target) {
    is MembershipTrail -> "m:" + target.id
    is ChildTrail -> "c:" + target.id
}

/**
 * Returns null for a null key, a key with no colon, a non-numeric id or an unknown prefix. For
 * example, "m:7" gives MembershipTrail(7), while "7", "m:" and "x:7" give null.
 */
fun decodeTarget(key: String?): TrailTarget? {
    if (key != null) {
        val id = key.substringAfter(':', "").toIntOrNull()
        if (id != null) {
            val kind = key.substringBefore(':')
            if (kind == "m") return MembershipTrail(id)
            if (kind == "c") return ChildTrail(id)
        }
    }
    return null
}

/**
 * Transport and Failed reasons add their detail after an em dash. The other reasons use a fixed
 * string each.
 */
fun stopReasonText(context: Context, reason: HistoryPaging.StopReason): String = when (reason) {
    HistoryPaging.StopReason.NotPermitted -> context.getString(2131755329)
    HistoryPaging.StopReason.SharingPaused -> context.getString(2131755332)
    HistoryPaging.StopReason.BadCursor -> context.getString(2131755326)
    is HistoryPaging.StopReason.Transport -> context.getString(2131755333) + " \u2014 " + reason.detail
    is HistoryPaging.StopReason.Failed -> context.getString(2131755328) + " \u2014 " + reason.detail
    HistoryPaging.StopReason.PageCap -> context.getString(2131755331)
    HistoryPaging.StopReason.CursorNotAdvancing -> context.getString(2131755327)
}

/**
 * Whole seconds since timeMs, truncated and then bucketed. A future time gets its own string.
 * Under 60 shows seconds, under 3600 minutes, under 86400 hours, and anything else days. For
 * example, 125 s gives 2 minutes and 90,000 s gives 1 day.
 */
fun relativeTime(context: Context, timeMs: Long): String {
    val seconds = (System.currentTimeMillis() - timeMs) / 1000
    if (seconds < 0L) return context.getString(2131755412)
    if (seconds < 60L) return context.getString(2131755737, seconds)
    if (seconds < 3600L) return context.getString(2131755538, seconds / 60)
    if (seconds < 86400L) return context.getString(2131755395, seconds / 3600)
    return context.getString(2131755259, seconds / 86400)
}
