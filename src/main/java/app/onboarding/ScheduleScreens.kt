/*
 * Builds the Compose screens for editing one child's rules. One screen edits a policy draft:
 * schedules, selected apps, a daily limit with its allowed packages, web domains and a percent
 * limit. The other edits home and school places, two times and arrival and departure
 * notifications. Each screen keeps its editable value in a rememberSaveable holder restored
 * through a mapSaver, fills it from the server in a LaunchedEffect through a suspend loader, and
 * writes it back from a coroutine launched by a Save button. Child composables receive plain
 * values and callbacks, and only the owning screen changes the edited state. An unauthorized reply
 * on either screen clears the stored session and swaps the content for a signed-out message.
 */
@file:JvmMultifileClass
@file:JvmName("ScheduleScreensKt")

package app.onboarding

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import api.ApiResult
import api.Child
import api.ChildSettings
import api.PlaceSetting
import api.fetchChildSettings
import api.updateChildSettings
import app.api.ChildDeviceEntry
import app.api.DeviceInventory
import app.api.PolicyResult
import app.api.UsageApi
import app.api.fetchChildPolicy
import app.api.fetchDeviceInventories
import app.api.saveChildPolicy
import app.chat.FamilyStore
import app.data.PendingChangeQueue
import app.state.draftFromMap
import app.state.draftToMap
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.dalvenex.app.core.Quota
import org.dalvenex.app.core.QuotaError
import org.dalvenex.app.core.Schedule
import org.dalvenex.app.core.ScheduleError
import org.dalvenex.app.core.SchedulePlan
import org.dalvenex.app.core.ScheduleValidator
import org.dalvenex.app.core.WebFilterValidator
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon
import storage.AccountStore
import storage.SessionStore
import org.dalvenex.app.R

/**
 * Stores the screen's draft through draftToMap and restores it through draftFromMap, so that
 * unsaved edits survive configuration changes and saved-state restoration. Whatever draftFromMap
 * returns is wrapped in a fresh mutableStateOf.
 */
val draftStateSaver: Saver<MutableState<ScheduleDraft?>, Any> = mapSaver(
    save = { state -> draftToMap(state.value) },
    restore = { map -> mutableStateOf(draftFromMap(map)) },
)


/**
 * The whole row carries the toggleable modifier with a checkbox role, so a tap anywhere on it
 * calls onToggle once. The semantics block sets the title as the row's description for
 * accessibility services.
 */
@Composable
fun ToggleRow(title: String, subtitle: String?, checked: Boolean, onToggle: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(value = checked, enabled = true, role = Role.Checkbox, onValueChange = { onToggle() })
            .padding(vertical = 4.dp)
            .semantics { contentDescription = title },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null, so the box only shows the state and does not take clicks
        // itself. A tap on the box therefore reaches the row's toggleable and fires onToggle only
        // once.
        Checkbox(checked = checked, onCheckedChange = null)
        Column(Modifier.weight(1f).padding(start = 8.dp)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            if (subtitle != null) {
                // The subtitle line appears only when one is passed; the leftover-package rows
                // further down pass null.
                Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * Merges the app lists of every Android device into one deduplicated, label-sorted list of
 * checkbox rows. When two devices report the same package, distinctBy keeps the first one met in
 * device order, so that device's label is shown. A null device list is treated as empty, which
 * leads to the empty-list message. Checking is driven entirely by selectedApps, and each row only
 * reports its package name back through onToggleApp.
 */
@Composable
fun AppSelectorStep(
    androidDevicesFromServer: List<DeviceInventory>?, selectedApps: Set<String>, onToggleApp: (String) -> Unit,
) {
    val context = LocalContext.current
    val devices = androidDevicesFromServer.orEmpty()
    val androidOnly = devices.filter { d -> d.platform == "android" }
    val merged = androidOnly.flatMap { d -> d.apps }.distinctBy { a -> a.packageName }.sortedBy { a -> a.label.lowercase() }
    // True only when devices exist, none of them is Android, and at least one is iOS. A list that
    // holds only other platforms falls through to the empty-list message instead.
    val iosOnly = devices.isNotEmpty() && androidOnly.isEmpty() && devices.any { d -> d.platform == "ios" }

    if (iosOnly) {
        Text(stringResource(2131755060), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    } else if (merged.isEmpty()) {
        // Reached when no Android device reports any app, including when the device list is null
        // or empty.
        Text(stringResource(2131755062), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    } else {
        Column {
            // Prints one sync line for each Android device whose inventorySyncedAt is present and
            // parses. formatSyncedRelative returns null on a malformed timestamp, so that device
            // simply gets no line.
            androidOnly.forEach { d ->
                val synced = d.inventorySyncedAt?.let { formatSyncedRelative(context, it) }
                if (synced != null) {
                    Text(stringResource(2131755061, synced), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The rows follow the merged order, meaning labels sorted case-insensitively, not the
            // order in which packages were selected.
            merged.forEach { app ->
                ToggleRow(app.label, app.packageName, selectedApps.contains(app.packageName)) { onToggleApp(app.packageName) }
            }
        }
    }
    // Selected packages that no synced device reports any more stay visible so they can be unselected.
    selectedApps.minus(merged.map { a -> a.packageName }.toSet()).sorted().forEach { pkg ->
        ToggleRow(pkg, null, true) { onToggleApp(pkg) }
    }
}

/**
 * Text field for adding one domain, plus a removable row for each entry in webDomains. The input
 * text and the invalid flag are saveable, so they survive recreation. Adding and removing are left
 * to the caller through onAdd and onRemove.
 */
@Composable
fun WebFilterStep(webDomains: Set<String>, onAdd: (String) -> Unit, onRemove: (String) -> Unit) {
    var input by rememberSaveable { mutableStateOf("") }
    var invalid by rememberSaveable { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Any keystroke clears the invalid flag, so the error line vanishes as soon as the user
        // starts correcting the entry.
        OutlinedTextField(
            value = input,
            onValueChange = { text ->
                input = text
                invalid = false
            },
            modifier = Modifier.weight(1f),
            label = { Text("Domain") },
            placeholder = { Text("example.com") },
            singleLine = true,
        )
        // The entry is trimmed and lowercased before it is checked. For example, "
        // News.Example.ORG " is tested and added as "news.example.org". The domain is checked on
        // its own as a one-element list, and the field is emptied only after a successful add.
        Button(onClick = {
            val domain = input.trim().lowercase()
            if (WebFilterValidator.validate(listOf(domain)).isEmpty()) {
                onAdd(domain)
                input = ""
            } else {
                // On rejection the typed text stays in the field so the user can edit it.
                invalid = true
            }
        }) { Icon(Icons.Default.Add, contentDescription = null) }
    }
    if (invalid) {
        Text(stringResource(2131755298), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
    }
    // Sorting gives a stable alphabetical order whatever order the caller's set iterates in.
    webDomains.sorted().forEach { d ->
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(d, style = MaterialTheme.typography.bodyLarge)
            TextButton(onClick = { onRemove(d) }) { Icon(Icons.Default.Close, contentDescription = null) }
        }
    }
}


/**
 * Policy editor for one child. The loaded draft is a mutable object that the callbacks below edit
 * in place; each edit sets dirty and bumps draftVersion. Values derived from the draft are cached
 * with remember keyed on that counter. Validation runs on every composition and picks one error
 * message. The save coroutine sends the draft with the stored revision, reloads on success and
 * then calls onBack.
 */
@Composable
fun ScheduleScreen(
    childId: Int, childName: String, schedulePlans: List<ChildDeviceEntry>,
    onBack: () -> Unit, onSave: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on context so the store is created once per context rather than on every
    // recomposition.
    val idStore = remember(context) { FamilyStore(context) }
    val pendingQueue = remember(context) { PendingChangeQueue(context) }
    val scope = rememberCoroutineScope()
    // Read on each composition. After an unauthorized reply sets it to null, signedOut is already
    // true, and that branch is tested first.
    val sessionId = idStore.sessionId
    // The draft and the pending revision are saveable, so both survive recreation. The other
    // holders are plain remember and start over, and the LaunchedEffect load then fills them in
    // again.
    val draftState = rememberSaveable(saver = draftStateSaver) { mutableStateOf<ScheduleDraft?>(null) }
    // Revision that came with the loaded policy. It is passed to saveChildPolicy and replaced only
    // when a fresh draft is taken from the server.
    val pendingPolicyId = rememberSaveable { mutableStateOf<String?>(null) }
    val inventories = remember { mutableStateOf<List<DeviceInventory>?>(null) }
    val scheduleLoading = remember { mutableStateOf(true) }
    val savingSchedule = remember { mutableStateOf(false) }
    // Bumped on every in-place edit of the draft so the values derived from it are recomputed.
    var draftVersion by remember { mutableStateOf(0) }
    val saveErrorRes = remember { mutableStateOf<Int?>(null) }
    val saveErrorDetail = remember { mutableStateOf<String?>(null) }
    val scheduleLoadError = remember { mutableStateOf(false) }
    val loadErrorMessage = remember { mutableStateOf<String?>(null) }
    val signedOut = remember { mutableStateOf(false) }
    // Rolling usage in minutes as returned by the loader, or 0 when none was reported. It decides
    // whether the daily limit is shown as fixed or rolling.
    val rollingMinutes = remember { mutableStateOf(0) }

    // Runs once each time the screen enters composition, loading with keepDraft true so a restored
    // draft and its revision are kept.
    LaunchedEffect(Unit) {
        ScheduleRefreshChildSchedule(
            sessionId, childId, scheduleLoading, scheduleLoadError, loadErrorMessage, inventories, rollingMinutes,
            draftState, pendingPolicyId, signedOut, idStore, pendingQueue, true,
        )
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = null) }
        Text(stringResource(2131755304), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Text(childName, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleMedium)
        ui.PendingTimeRequests(childId, idStore)
        // Checked in order: the signed-out message wins over a missing session, and both win over
        // the loading spinner.
        if (signedOut.value) {
            Text(stringResource(2131755744), color = MaterialTheme.colorScheme.error)
            Text(stringResource(2131755577), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        } else if (sessionId == null) {
            Text(stringResource(2131755184))
        } else if (scheduleLoading.value) {
            CircularProgressIndicator()
        } else {
            val draft = draftState.value
            // A draft is edited only when the last load did not fail. A failed reload shows the
            // error branch even when a restored draft is still held.
            if (draft != null && !scheduleLoadError.value) {
                // These snapshot copies are what the child composables receive. They are rebuilt
                // only when draftVersion changes, so an edit that skipped the bump would leave
                // them stale.
                val schedules = remember(draftVersion) { draft.schedules.toList() }
                val selectedApps = remember(draftVersion) { draft.selectedApps.toSet() }
                val allowedPackages = remember(draftVersion) { draft.allowedPackages.toSet() }
                val dailyLimit = remember(draftVersion) { draft.dailyLimitMinutes }
                val webDomains = remember(draftVersion) { draft.webDomains.toSet() }
                Text(stringResource(2131755729), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                // Taken at composition time, so the status line changes only when something else
                // causes a recomposition.
                val now = LocalDateTime.now()
                val nextBoundary = SchedulePlan.nextBoundary(schedules, now)
                // A boundary later today shows just the time in the device's 12 or 24 hour style.
                // A later day also shows the abbreviated weekday and the date. For example, when a
                // Monday evening's next boundary is Tuesday morning, the longer form is used.
                val nextLabel = if (nextBoundary != null) {
                    val today = now.toLocalDate()
                    val millis = nextBoundary.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                    if (nextBoundary.toLocalDate() == today) {
                        DateFormat.getTimeFormat(context).format(Date(millis))
                    } else {
                        DateUtils.formatDateTime(
                            context, millis,
                            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or
                                DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_ABBREV_MONTH,
                        )
                    }
                } else {
                    null
                }
                // A schedule active right now takes precedence over the next-boundary text. With
                // no schedules and no boundary, the line is left empty.
                val status = if (SchedulePlan.activeAt(schedules, now)) {
                    stringResource(2131755865)
                } else if (nextLabel != null) {
                    stringResource(2131755866, nextLabel)
                } else {
                    ""
                }
                Text(status, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                // Each callback captures its position in the snapshot, which matches
                // draft.schedules because both come from the same version. A removal bumps the
                // version, so the indexes are rebuilt before the next tap.
                schedules.forEachIndexed { index, schedule ->
                    ScheduleCard(
                        schedule,
                        onChange = { updated ->
                            draft.schedules[index] = updated
                            draft.dirty = true
                            draftVersion++
                        },
                        onRemove = {
                            draft.schedules.removeAt(index)
                            draft.dirty = true
                            draftVersion++
                        },
                    )
                }
                // Appends the shared weekdaySchedule value as a new entry, which then goes through
                // the same validation as edited entries.
                OutlinedButton(onClick = {
                    draft.schedules.add(weekdaySchedule)
                    draft.dirty = true
                    draftVersion++
                }) { Icon(Icons.Default.Add, contentDescription = null) }
                Text(stringResource(2131755080), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                // remove returns false when the package was absent, and only then is it added, so
                // each tap flips membership.
                AppSelectorStep(inventories.value, selectedApps, onToggleApp = { pkg ->
                    if (!draft.selectedApps.remove(pkg)) draft.selectedApps.add(pkg)
                    draft.dirty = true
                    draftVersion++
                })
                // The limit callback writes dailyLimitMinutes, with null meaning no limit. The
                // package callback flips membership in allowedPackages, the same way selected apps
                // are toggled.
                showSchedulesSection(
                    inventories.value,
                    dailyLimit,
                    rollingMinutes.value,
                    allowedPackages,
                    onAddSchedule = { limit ->
                        draft.dailyLimitMinutes = limit
                        draft.dirty = true
                        draftVersion++
                    },
                    onRemoveSchedule = { pkg ->
                        if (!draft.allowedPackages.remove(pkg)) draft.allowedPackages.add(pkg)
                        draft.dirty = true
                        draftVersion++
                    },
                )
                Text(stringResource(2131755081), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                WebFilterStep(
                    webDomains,
                    onAdd = { domain ->
                        draft.webDomains.add(domain)
                        draft.dirty = true
                        draftVersion++
                    },
                    onRemove = { domain ->
                        draft.webDomains.remove(domain)
                        draft.dirty = true
                        draftVersion++
                    },
                )
                val percentLimit = remember(draftVersion) { draft.percentLimit }
                Text(stringResource(2131755521), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                // percent is null when the switch is turned off and 0 to 100 otherwise; it is
                // stored on the draft unchanged.
                showLimitPicker(percentLimit, schedulePlans, onSelect = { percent ->
                    draft.percentLimit = percent
                    draft.dirty = true
                    draftVersion++
                })
                // Calls the caller's onSave directly without touching the draft; the network save
                // is done by the Button further down.
                OutlinedButton(onClick = onSave) { Icon(Icons.Default.Done, contentDescription = null) }

                // Precedence for the single error shown: document size first, then the first
                // schedule error, then the first quota error, then any web error. The when blocks
                // have no else, so the Kotlin compiler rejects them if a new ScheduleError or
                // QuotaError value is added without a mapping.
                val scheduleErrors = ScheduleValidator.validate(draft.schedules)
                val quotaErrors = Quota.validate(draft.dailyLimitMinutes, draft.allowedPackages)
                val webErrors = WebFilterValidator.validate(draft.webDomains.toList())
                val errorRes: Int? = if (ScheduleValidator.documentTooLarge(draft.toDocument())) {
                    2131755723
                } else if (scheduleErrors.isNotEmpty()) {
                    when (scheduleErrors.first()) {
                        ScheduleError.TOO_MANY_SCHEDULES -> 2131755321
                        ScheduleError.EMPTY_DAYS -> 2131755319
                        ScheduleError.ZERO_LENGTH -> 2131755323
                        ScheduleError.TIME_OUT_OF_RANGE -> 2131755320
                        ScheduleError.DUPLICATE_DAYS -> 2131755318
                        ScheduleError.DAY_OUT_OF_RANGE -> 2131755317
                        ScheduleError.TOO_SHORT -> 2131755322
                    }
                } else if (quotaErrors.isNotEmpty()) {
                    when (quotaErrors.first()) {
                        QuotaError.LIMIT_OUT_OF_RANGE -> 2131755663
                        QuotaError.TOO_MANY_ALLOWED -> 2131755666
                        QuotaError.ALLOWED_PACKAGE_TOO_LONG -> 2131755664
                        QuotaError.REQUEST_OUT_OF_RANGE -> 2131755665
                    }
                } else if (webErrors.isNotEmpty()) {
                    2131755298
                } else {
                    null
                }
                // Saving needs an edit plus an empty result from all four checks, so it is enabled
                // exactly when dirty is true and errorRes is null.
                val canSave = draft.dirty &&
                    ScheduleValidator.validate(draft.schedules).isEmpty() &&
                    Quota.validate(draft.dailyLimitMinutes, draft.allowedPackages).isEmpty() &&
                    WebFilterValidator.validate(draft.webDomains.toList()).isEmpty() &&
                    !ScheduleValidator.documentTooLarge(draft.toDocument())
                // The button is disabled while a save runs, which stops a second tap from
                // launching a parallel save.
                Button(
                    onClick = {
                        scope.launch {
                            savingSchedule.value = true
                            saveErrorRes.value = null
                            saveErrorDetail.value = null
                            // Sends the draft along with the revision from the last load, or null
                            // when none was recorded.
                            when (val result = saveChildPolicy(childId, sessionId, draft, pendingPolicyId.value)) {
                                is PolicyResult.Loaded -> {
                                    // keepDraft is false here, so the server's copy replaces the
                                    // edited draft and pendingPolicyId takes the new revision
                                    // before leaving the screen.
                                    ScheduleRefreshChildSchedule(
                                        sessionId, childId, scheduleLoading, scheduleLoadError, loadErrorMessage, inventories,
                                        rollingMinutes, draftState, pendingPolicyId, signedOut, idStore, pendingQueue, false,
                                    )
                                    onBack()
                                }
                                // Clears the stored session and the queue of pending changes, then
                                // shows the signed-out branch.
                                PolicyResult.Unauthorized -> {
                                    idStore.sessionId = null
                                    pendingQueue.clear()
                                    signedOut.value = true
                                }
                                is PolicyResult.Failed -> saveErrorDetail.value = result.message
                            }
                            // Reached after every outcome, including after onBack, so the spinner
                            // never stays on.
                            savingSchedule.value = false
                        }
                    },
                    enabled = canSave && !savingSchedule.value,
                ) {
                    if (savingSchedule.value) {
                        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                    } else {
                        Icon(Icons.Default.Check, contentDescription = null)
                    }
                }
                // Errors stay hidden until the user has changed something, so a freshly loaded
                // draft never opens with a red message.
                if (draft.dirty && errorRes != null) {
                    Text(stringResource(errorRes), color = MaterialTheme.colorScheme.error)
                }
                val saveError = saveErrorRes.value
                if (saveError != null) {
                    Text(stringResource(saveError), color = MaterialTheme.colorScheme.error)
                }
                val saveDetail = saveErrorDetail.value
                if (saveDetail != null) {
                    // SelectionContainer lets the user select and copy the server's error text.
                    SelectionContainer { Text(saveDetail, style = MaterialTheme.typography.bodySmall) }
                }
                Spacer(Modifier.padding(bottom = 24.dp))
            } else {
                // Shown both when the load failed and when no draft was ever loaded.
                Text(stringResource(2131755721), color = MaterialTheme.colorScheme.error)
                val loadError = loadErrorMessage.value
                if (loadError != null) {
                    SelectionContainer { Text(loadError, style = MaterialTheme.typography.bodySmall) }
                }
                Button(onClick = {
                    scope.launch {
                        // keepDraft is true, so a draft already held, for example a restored one,
                        // is kept and only the other values are refreshed.
                        ScheduleRefreshChildSchedule(
                            sessionId, childId, scheduleLoading, scheduleLoadError, loadErrorMessage, inventories,
                            rollingMinutes, draftState, pendingPolicyId, signedOut, idStore, pendingQueue, true,
                        )
                    }
                }) { Icon(Icons.Default.Refresh, contentDescription = null) }
            }
        }
    }
}

/** Loads inventories, rolling usage and the child's policy; with [keepDraft] an existing draft is not replaced. */
suspend fun ScheduleRefreshChildSchedule(
    sessionId: String?,
    childId: Int,
    loading: MutableState<Boolean>,
    loadFailed: MutableState<Boolean>,
    loadError: MutableState<String?>,
    inventories: MutableState<List<DeviceInventory>?>,
    rollingMinutes: MutableState<Int>,
    draft: MutableState<ScheduleDraft?>,
    pendingPolicyId: MutableState<String?>,
    signedOut: MutableState<Boolean>,
    idStore: FamilyStore,
    pendingQueue: PendingChangeQueue,
    keepDraft: Boolean,
) {
    // With no session nothing is fetched and loading is left as it is; the screen checks for a
    // null session before it checks loading.
    if (sessionId == null) return
    loading.value = true
    loadFailed.value = false
    loadError.value = null
    // Inventories, rolling usage and the policy are fetched one after another, and loading stays
    // true throughout.
    inventories.value = withContext(Dispatchers.IO) { fetchDeviceInventories(childId, sessionId) }
    // A missing usage reply counts as 0 minutes, which the limit section shows as a fixed limit.
    rollingMinutes.value = UsageApi.fetchRollingUsage(sessionId, childId)?.minutes ?: 0
    when (val result = withContext(Dispatchers.IO) { fetchChildPolicy(childId, sessionId) }) {
        is PolicyResult.Loaded -> {
            // The revision is replaced only together with the draft. For example, on the first
            // load keepDraft is true and the draft is null, so both are set; a later load with
            // keepDraft true and a draft present leaves both as they were.
            if (!keepDraft || draft.value == null) {
                // Builds the draft with false as its second argument; from the draft's dirty use,
                // a reloaded draft counts as unedited, so Save stays disabled.
                draft.value = draftFromPolicy(result.response.policy, false)
                pendingPolicyId.value = result.response.revision
            }
            signedOut.value = false
        }
        // Same handling as an unauthorized save: the session is dropped, pending changes are
        // cleared, and the screen switches to signed out.
        PolicyResult.Unauthorized -> {
            idStore.sessionId = null
            pendingQueue.clear()
            signedOut.value = true
        }
        is PolicyResult.Failed -> {
            // The draft is left as it is; the failure flag alone sends the screen to its error
            // branch with the message.
            loadFailed.value = true
            loadError.value = result.message
        }
    }
    // Cleared after every outcome of the policy request, so the spinner gives way to content or to
    // the error branch.
    loading.value = false
}

/** Daily limit, today's usage and the apps allowed beyond the limit. */
@Composable
fun showSchedulesSection(
    schedules: List<DeviceInventory>?,
    dailyLimitMinutes: Int?,
    rollingMinutes: Int,
    selectedApps: Set<String>,
    onAddSchedule: (Int?) -> Unit,
    onRemoveSchedule: (String) -> Unit,
) {
    // The heading text is also used as the switch's accessibility description.
    val title = stringResource(2131755244)
    Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(2131755247), style = MaterialTheme.typography.bodyMedium)
        Switch(
            checked = dailyLimitMinutes != null,
            onCheckedChange = { enabled -> onAddSchedule(if (enabled) 60 else null) },
            modifier = Modifier.semantics { contentDescription = title },
        )
        if (dailyLimitMinutes != null) {
            OutlinedTextField(
                value = dailyLimitMinutes.toString(),
                onValueChange = { text -> onAddSchedule(text.toIntOrNull() ?: dailyLimitMinutes) },
                modifier = Modifier.width(120.dp),
                label = { Text(dailyLimitMinutes.toString()) },
                singleLine = true,
            )
        }
    }
    Text(stringResource(2131755245), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)

    // No limit gives the first case. A zero or negative rolling total gives a fixed limit.
    // Otherwise the effective limit from Quota is used, falling back to the plain daily limit when
    // Quota returns null.
    val limitStatus = if (dailyLimitMinutes == null) {
        NoDailyLimit
    } else if (rollingMinutes <= 0) {
        FixedDailyLimit(dailyLimitMinutes)
    } else {
        RollingDailyLimit(Quota.effectiveLimit(dailyLimitMinutes, rollingMinutes) ?: dailyLimitMinutes, rollingMinutes)
    }
    // The fixed case adds no line, since the text field already shows the limit.
    when (limitStatus) {
        NoDailyLimit -> Text(
            stringResource(2131755563),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        is RollingDailyLimit -> Text(
            stringResource(2131755306, limitStatus.limit, limitStatus.rollingMinutes),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
        is FixedDailyLimit -> {}
    }

    // Uses the usage of the first Android device that reports any. It counts as today's only when
    // its date string equals LocalDate.now().toString(), which is in ISO yyyy-MM-dd form.
    val usage = schedules.orEmpty().filter { it.platform == "android" }.firstNotNullOfOrNull { it.usage }
    val todayUsage = usage?.takeIf { it.date == LocalDate.now().toString() }
    val limit = Quota.effectiveLimit(dailyLimitMinutes, rollingMinutes)
    if (limit != null && todayUsage != null) {
        val used = todayUsage.usedMinutes
        // A null remainder from Quota is shown as 0 minutes left.
        val left = Quota.remainingMinutes(limit, used) ?: 0
        Text(stringResource(2131755838, used), style = MaterialTheme.typography.bodyMedium)
        Text(stringResource(2131755837, left), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    } else if (limit != null) {
        // A limit is set but no usage for today is known, so a notice is shown instead of used and
        // remaining minutes.
        Text(stringResource(2131755834), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
    Text(stringResource(2131755052), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
    Text(stringResource(2131755053), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    // Reuses the app selector for the allowed packages, so the rows are checked by selectedApps
    // and each tap flips a package through onRemoveSchedule.
    AppSelectorStep(schedules, selectedApps, onRemoveSchedule)
}

/**
 * One schedule as a card, with two time pickers, a delete button and a day picker. Every edit
 * builds a new Schedule with copy and passes it to onChange, and the given schedule itself is
 * never changed.
 */
@Composable
fun ScheduleCard(schedule: Schedule, onChange: (Schedule) -> Unit, onRemove: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                showTimePicker(schedule.bedtimeMinute) { m -> onChange(schedule.copy(bedtimeMinute = m)) }
                Text(" \u2013 ")
                showTimePicker(schedule.wakeMinute) { m -> onChange(schedule.copy(wakeMinute = m)) }
                Spacer(Modifier.weight(1f))
                IconButton(onClick = onRemove) { Icon(Icons.Default.Delete, contentDescription = null) }
            }
            ScheduleDayPicker(schedule.activeDays) { day ->
                val days = if (day in schedule.activeDays) schedule.activeDays - day else schedule.activeDays + day
                onChange(schedule.copy(activeDays = days))
            }
        }
    }
}

/**
 * Switch, slider and preset buttons for the percent limit, followed by a platform hint and one
 * status line per device. Turning the switch on starts at 100 and turning it off passes null.
 */
@Composable
fun showLimitPicker(
    selected: Int?,
    platformHint: List<ChildDeviceEntry>,
    onSelect: (Int?) -> Unit,
) {
    val title = stringResource(2131755521)
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(2131755525), style = MaterialTheme.typography.bodyMedium)
        Switch(
            checked = selected != null,
            onCheckedChange = { enabled -> onSelect(if (enabled) 100 else null) },
            modifier = Modifier.semantics { contentDescription = title },
        )
    }
    if (selected != null) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Slider(
                value = selected.toFloat(),
                onValueChange = { v -> onSelect(v.roundToInt()) },
                modifier = Modifier.weight(1f).semantics { contentDescription = title },
                valueRange = 0f..100f,
            )
            Text(stringResource(2131755526, selected), Modifier.width(56.dp), style = MaterialTheme.typography.bodyLarge)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each preset calls onSelect with its value, just as a slider move would.
            listOf(0, 25, 50, 75, 100).forEach { preset ->
                TextButton(onClick = { onSelect(preset) }) { Text(stringResource(2131755526, preset)) }
            }
        }
    }
    val hasIos = platformHint.any { it.platform == "ios" }
    val hasAndroid = platformHint.any { it.platform == "android" }
    // Both platforms present gives one hint and iOS alone gives another. Android alone, other
    // platforms or an empty list all fall to the third hint.
    val hintRes = if (hasIos && hasAndroid) 2131755524 else if (hasIos) 2131755523 else 2131755522
    Text(stringResource(hintRes), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    platformHint.forEach { device ->
        val parts = buildList {
            val modeRes = deviceModeLabelRes(device)
            if (modeRes != null) add(stringResource(modeRes))
            val current = device.status?.percentLimit
            if (current != null) add(stringResource(2131755527, current))
        }
        if (parts.isNotEmpty()) {
            Text(
                device.name + ": " + parts.joinToString(" \u00b7 "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}


/**
 * Turns an ISO offset timestamp into a relative phrase measured from now, rounded to whole
 * minutes. Any parse exception gives null, and callers then skip the line.
 */
fun formatSyncedRelative(context: Context, raw: String): String? {
    val millis = try {
        OffsetDateTime.parse(raw).toInstant().toEpochMilli()
    } catch (e: Exception) {
        null
    }
    return if (millis != null) {
        // MINUTE_IN_MILLIS sets the smallest unit used, so a timestamp seconds old is described in
        // minutes, not seconds.
        DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
    } else {
        null
    }
}


/**
 * Last fallback for PlaceCard's map center, used when the place, the child's last location and the
 * other place all lack coordinates.
 */
val DefaultMapCenter = GeoPoint(35.6812, 139.7671)

// Keeps unsaved edits across configuration changes
val EditedSettingsSaver: Saver<MutableState<ChildSettings?>, Any> = mapSaver(
    save = { state ->
        val settings = state.value
        if (settings == null) {
            // A null value is saved as an empty map, and restore turns an empty map back into
            // null.
            emptyMap()
        } else {
            // Every key written here must be read back under the same name in restore. A field
            // added to ChildSettings or PlaceSetting has to be added to both maps, or it is lost
            // on recreation.
            mapOf(
                "homeLat" to settings.home.lat,
                "homeLng" to settings.home.lng,
                "homeRadius" to settings.home.radiusMeters,
                "schoolLat" to settings.school.lat,
                "schoolLng" to settings.school.lng,
                "schoolRadius" to settings.school.radiusMeters,
                "startTime" to settings.startTime,
                "endTime" to settings.endTime,
                "notifyArrive" to settings.notifyArrive,
                "notifyDepart" to settings.notifyDepart
            )
        }
    },
    restore = { map ->
        if (map.isEmpty()) {
            // An empty map can only come from the null branch of save, because a non-null value
            // always writes ten keys.
            mutableStateOf(null)
        } else {
            // The casts match the saved types. Coordinates and times may be null, while radii and
            // the two flags are cast to non-null types and must be present.
            mutableStateOf(
                ChildSettings(
                    home = PlaceSetting(
                        lat = map["homeLat"] as Double?,
                        lng = map["homeLng"] as Double?,
                        radiusMeters = map["homeRadius"] as Double
                    ),
                    school = PlaceSetting(
                        lat = map["schoolLat"] as Double?,
                        lng = map["schoolLng"] as Double?,
                        radiusMeters = map["schoolRadius"] as Double
                    ),
                    startTime = map["startTime"] as String?,
                    endTime = map["endTime"] as String?,
                    notifyArrive = map["notifyArrive"] as Boolean,
                    notifyDepart = map["notifyDepart"] as Boolean
                )
            )
        }
    }
)

/**
 * Editor for one child's places, time window and notifications. editedState holds the user's copy
 * and survives recreation, while savedState holds the last copy the server confirmed. Save is
 * enabled only while the two differ. Every edit replaces editedState with a copy of the whole
 * settings object.
 */
@Composable
fun ChildSettingsScreen(child: Child, onBack: () -> Unit) {
    val context = LocalContext.current
    val sessionStore = remember(context) { SessionStore(context) }
    val accountStore = remember(context) { AccountStore(context) }
    val scope = rememberCoroutineScope()
    // Read on each composition; an unauthorized reply sets the stored token to null and also
    // raises sessionExpired.
    val token = sessionStore.getToken()
    val loading = remember { mutableStateOf(true) }
    val editedState = rememberSaveable(saver = EditedSettingsSaver) { mutableStateOf<ChildSettings?>(null) }
    val savedState = remember { mutableStateOf<ChildSettings?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    val saveError = remember { mutableStateOf<String?>(null) }
    // Counts successful saves so the confirmation appears only after at least one save.
    val saveCount = remember { mutableIntStateOf(0) }
    val sessionExpired = remember { mutableStateOf(false) }

    // keepEdits is true, so edits restored by the saver outlive the first load, and savedState is
    // refilled from the server.
    LaunchedEffect(Unit) {
        loadChildSettings(
            token = token,
            child = child,
            loading = loading,
            loadError = loadError,
            edited = editedState,
            saved = savedState,
            sessionExpired = sessionExpired,
            sessionStore = sessionStore,
            accountStore = accountStore,
            keepEdits = true
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TextButton(onClick = onBack) { Text(text = "Back") }
        Text(
            text = stringResource(2131755649),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = child.name,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )

        // Checked in order: expired session, then missing token, then the spinner, then the
        // content.
        if (sessionExpired.value) {
            Text(text = stringResource(2131755744), color = MaterialTheme.colorScheme.error)
        } else if (token == null) {
            Text(text = stringResource(2131755184))
        } else if (loading.value) {
            CircularProgressIndicator()
        } else {
            val settings = editedState.value
            // Null only when no settings were loaded and no fallback was applied, which leaves a
            // retry that replaces any edits.
            if (settings == null) {
                Text(text = stringResource(2131755721), color = MaterialTheme.colorScheme.error)
                val error = loadError.value
                if (error != null) {
                    Text(text = error, style = MaterialTheme.typography.bodySmall)
                }
                TextButton(
                    onClick = {
                        scope.launch {
                            loadChildSettings(
                                token = token,
                                child = child,
                                loading = loading,
                                loadError = loadError,
                                edited = editedState,
                                saved = savedState,
                                sessionExpired = sessionExpired,
                                sessionStore = sessionStore,
                                accountStore = accountStore,
                                keepEdits = false
                            )
                        }
                    }
                ) {
                    Text(text = "Retry")
                }
            } else {
                // With settings present, a load error is shown as a muted note; after a failed
                // load the fields hold the child's cached settings.
                val error = loadError.value
                if (error != null) {
                    Text(
                        text = error,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                val lastLocation = child.lastLocation
                // Each card gets the other place so its map can center there when it has no
                // coordinates of its own.
                PlaceCard(
                    title = stringResource(2131755645),
                    place = settings.home,
                    lastLat = lastLocation?.lat,
                    lastLng = lastLocation?.lng,
                    otherPlace = settings.school,
                    onChange = { editedState.value = settings.copy(home = it) }
                )
                PlaceCard(
                    title = stringResource(2131755647),
                    place = settings.school,
                    lastLat = lastLocation?.lat,
                    lastLng = lastLocation?.lng,
                    otherPlace = settings.home,
                    onChange = { editedState.value = settings.copy(school = it) }
                )

                Text(
                    text = stringResource(2131755733),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = stringResource(2131755732),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                TimeRow(
                    label = stringResource(2131755730),
                    time = settings.startTime,
                    onChange = { editedState.value = settings.copy(startTime = it) }
                )
                TimeRow(
                    label = stringResource(2131755731),
                    time = settings.endTime,
                    onChange = { editedState.value = settings.copy(endTime = it) }
                )

                Text(
                    text = stringResource(2131755638),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                SwitchRow(
                    label = stringResource(2131755582, child.name),
                    checked = settings.notifyArrive,
                    onCheckedChange = { editedState.value = settings.copy(notifyArrive = it) }
                )
                SwitchRow(
                    label = stringResource(2131755583, child.name),
                    checked = settings.notifyDepart,
                    onCheckedChange = { editedState.value = settings.copy(notifyDepart = it) }
                )

                val events = child.recentEvents
                if (events.isNotEmpty()) {
                    Text(
                        text = stringResource(2131755671),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // At most five events, in the order given. Any place and type pair other than
                    // the four listed falls to the generic label.
                    for (event in events.take(5)) {
                        val label = when (event.place to event.type) {
                            "home" to "arrive" -> stringResource(2131755639, child.name)
                            "home" to "depart" -> stringResource(2131755642, child.name)
                            "school" to "arrive" -> stringResource(2131755640, child.name)
                            "school" to "depart" -> stringResource(2131755643, child.name)
                            else -> stringResource(2131755641, child.name)
                        }
                        Text(
                            text = label + " \u00b7 " + event.time.take(16).replace('T', ' '),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                val saveFailure = saveError.value
                if (saveFailure != null) {
                    Text(
                        text = stringResource(2131755721) + "\n" + saveFailure,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // Compares the edited copy with the last server copy using !=, so undoing an edit
                // by hand disables Save again.
                val canSave = !saving.value && settings != savedState.value
                Button(
                    onClick = {
                        val toSave = editedState.value
                        if (token != null && toSave != null) {
                            scope.launch {
                                saving.value = true
                                saveError.value = null
                                val result = withContext(Dispatchers.IO) {
                                    updateChildSettings(child.id, token, toSave)
                                }
                                when (result) {
                                    is ApiResult.Success -> {
                                        // Both holders take the server's reply, so edited and
                                        // saved are equal afterwards, which disables Save and
                                        // allows the confirmation to show.
                                        savedState.value = result.value
                                        editedState.value = result.value
                                        saveCount.intValue++
                                    }
                                    ApiResult.Unauthorized -> {
                                        // Clears the token and the account store, and the content
                                        // switches to the session-expired message.
                                        sessionStore.setToken(null)
                                        accountStore.clear()
                                        sessionExpired.value = true
                                    }
                                    is ApiResult.Failure -> saveError.value = result.message
                                }
                                saving.value = false
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canSave
                ) {
                    Text(text = if (saving.value) "Saving\u2026" else "Save")
                }

                // The confirmation is shown until the next edit makes settings differ from the
                // saved copy.
                if (saveCount.intValue > 0 && settings == savedState.value) {
                    Text(
                        text = stringResource(2131755648),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * Fetches the settings and updates the holders. With keepEdits, an edited copy already present is
 * kept and only the saved copy is refreshed. A null token just ends loading without a request.
 */
suspend fun loadChildSettings(
    token: String?,
    child: Child,
    loading: MutableState<Boolean>,
    loadError: MutableState<String?>,
    edited: MutableState<ChildSettings?>,
    saved: MutableState<ChildSettings?>,
    sessionExpired: MutableState<Boolean>,
    sessionStore: SessionStore,
    accountStore: AccountStore,
    keepEdits: Boolean
) {
    if (token == null) {
        loading.value = false
        return
    }
    loading.value = true
    loadError.value = null
    val result = withContext(Dispatchers.IO) { fetchChildSettings(child.id, token) }
    when (result) {
        is ApiResult.Success -> {
            // Unsaved edits survive a reload only when asked to
            if (!keepEdits || edited.value == null) {
                edited.value = result.value
            }
            saved.value = result.value
            sessionExpired.value = false
        }
        ApiResult.Unauthorized -> {
            sessionStore.setToken(null)
            accountStore.clear()
            sessionExpired.value = true
        }
        is ApiResult.Failure -> {
            // On failure the child's cached settings become the edited copy, but only when nothing
            // is being edited. saved stays null, so Save is enabled for that copy.
            if (edited.value == null) {
                edited.value = child.settings
            }
            loadError.value = result.message
        }
    }
    // Runs after all three outcomes, so the spinner always gives way once the request returns.
    loading.value = false
}

@Composable
fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        // The label doubles as the switch's description for accessibility services.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.semantics { contentDescription = label }
        )
    }
}

/**
 * Embeds an osmdroid map whose center is the picked point, with the place's radius drawn around
 * the given coordinates. The map view is created once, and later coordinate changes only move the
 * circle. The map is recentered only when recenterRequest changes.
 */
@Composable
fun MapPicker(
    latitude: Double,
    longitude: Double,
    radiusMeters: Double,
    recenterRequest: Int,
    onPick: (Double, Double) -> Unit
) {
    val context = LocalContext.current
    // Last recenter request applied to the map; -1 so the first update centers it
    val appliedRecenter = remember { mutableIntStateOf(-1) }
    // Lets the listener, installed only once, always call the latest onPick rather than the first
    // one.
    val currentOnPick by rememberUpdatedState(onPick)
    // remember has no keys, so the view and its first center are fixed for the life of this
    // composable; later latitude and longitude values reach the map only through update.
    val mapView = remember {
        val configuration = Configuration.getInstance()
        // Loads osmdroid's settings from an app-wide preferences file, and sets the package name
        // as the user agent sent to tile servers.
        configuration.load(
            context.applicationContext,
            context.applicationContext.getSharedPreferences("osmdroid", Context.MODE_PRIVATE)
        )
        configuration.userAgentValue = context.packageName
        MapView(context).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            controller.setZoom(15.0)
            controller.setCenter(GeoPoint(latitude, longitude))
        }
    }

    // The pin sits in the middle of the map, so the picked point is the map center
    DisposableEffect(mapView) {
        val listener = object : MapListener {
            // Every scroll reports the current map center as the picked point, and returns true to
            // mark the event as handled.
            override fun onScroll(event: ScrollEvent?): Boolean {
                val center = mapView.mapCenter
                currentOnPick(center.latitude, center.longitude)
                return true
            }

            // Zooming does not move the center, so it reports nothing.
            override fun onZoom(event: ZoomEvent?): Boolean = false
        }
        mapView.addMapListener(listener)
        // Removes the listener and detaches the map when the composable leaves, releasing the
        // view's resources.
        onDispose {
            mapView.removeMapListener(listener)
            mapView.onDetach()
        }
    }

    Box(modifier = Modifier.fillMaxWidth().height(200.dp)) {
        // update runs on the first layout and after each recomposition. Recentering happens only
        // when the request number differs from the last one applied. It starts at -1, so request 0
        // centers once, a pan that keeps request 0 never jumps back, and a bump to 1 jumps again.
        AndroidView(
            factory = { mapView },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                if (appliedRecenter.intValue != recenterRequest) {
                    appliedRecenter.intValue = recenterRequest
                    view.controller.setCenter(GeoPoint(latitude, longitude))
                }
                view.overlays.removeAll { it is Polygon }
                val circle = Polygon(view)
                circle.setPoints(Polygon.pointsAsCircle(GeoPoint(latitude, longitude), radiusMeters))
                view.overlays.add(circle)
                view.invalidate()
            }
        )
        // Marker text drawn over the center of the map, where the picked point lies.
        Text(
            text = "\ud83d\udccd",
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

/**
 * One place with its map picker and, when the child's last location is known, a button to use it.
 * Map pans pass new coordinates to onChange through copy, keeping the radius.
 */
@Composable
fun PlaceCard(
    title: String,
    place: PlaceSetting,
    lastLat: Double?,
    lastLng: Double?,
    otherPlace: PlaceSetting,
    onChange: (PlaceSetting) -> Unit
) {
    // Bumped to make the map jump back to the place's coordinates
    val recenterRequests = remember { mutableIntStateOf(0) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            // Latitude and longitude each fall back on their own: the place first, then the
            // child's last location, then the other place, then DefaultMapCenter. For example, a
            // place with no coordinates and a child with a known location opens centered on that
            // location.
            val centerLat = place.lat ?: lastLat ?: otherPlace.lat ?: DefaultMapCenter.latitude
            val centerLng = place.lng ?: lastLng ?: otherPlace.lng ?: DefaultMapCenter.longitude
            MapPicker(
                latitude = centerLat,
                longitude = centerLng,
                radiusMeters = place.radiusMeters,
                recenterRequest = recenterRequests.intValue,
                onPick = { lat, lng -> onChange(place.copy(lat = lat, lng = lng)) }
            )
            // Shown only when both coordinates are known. Tapping stores them and bumps the
            // request, so the map jumps there instead of keeping its panned center.
            if (lastLat != null && lastLng != null) {
                TextButton(
                    onClick = {
                        onChange(place.copy(lat = lastLat, lng = lastLng))
                        recenterRequests.intValue++
                    }
                ) {
                    Text(text = "Use current location")
                }
            }
        }
    }
}

/**
 * Row with a clear button and a 24-hour picker for an optional time string. The picker starts at
 * parseTime's reading of the current value, or at 00:00 when it gives null.
 */
@Composable
fun TimeRow(label: String, time: String?, onChange: (String?) -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        if (time != null) {
            // The clear button appears only when a time is set, and it passes null to onChange.
            TextButton(onClick = { onChange(null) }) { Text(text = "Clear") }
        }
        TextButton(
            onClick = {
                val (hour, minute) = parseTime(time) ?: (0 to 0)
                TimePickerDialog(
                    context,
                    { _, pickedHour, pickedMinute ->
                        onChange(String.format(Locale.US, "%02d:%02d", pickedHour, pickedMinute))
                    },
                    hour,
                    minute,
                    true
                ).show()
            }
        ) {
            // Shows "--:--" until a time is chosen.
            Text(text = time ?: "--:--")
        }
    }
}

// parseTime (the places half's "HH:MM" reading) stands in ScheduleTimes.kt, part of the facade
// ScheduleScreens that the Java code calls.
