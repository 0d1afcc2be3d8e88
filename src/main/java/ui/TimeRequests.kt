package ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.api.LatestRequest
import app.api.TimeRequestEntry
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.onboarding.ActionRunnable
import app.onboarding.BypassLaunchFunction
import app.onboarding.CoroutineLaunchAction
import app.onboarding.DailyDateRoutine
import app.onboarding.LaunchTaskJob
import app.onboarding.RequestQuotaAction
import java.time.LocalDate
import org.dalvenex.app.R
import org.dalvenex.app.core.Quota

/**
 * A paired child's home (RootScreen.ChildHome): today's time request as the device polls it
 * (DailyDateRoutine: its status, the minutes asked and granted), and the way to ask for more: the
 * minutes, checked by Quota.validateRequest, sent for today with the device token [deviceToken]
 * (RequestQuotaAction); the form closes once the request is answered.
 */
@Composable
fun ChildHome(deviceToken: String?) {
    val latest = remember { mutableStateOf<LatestRequest?>(null) }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val asking = remember { mutableStateOf(false) }
    val minutes = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    LaunchedEffect(deviceToken) { DailyDateRoutine(deviceToken, latest).run() }
    Column {
        val today = latest.value
        Text(if (today == null) stringResource(R.string.time_request_none) else stringResource(R.string.time_request_today, today.status, today.requestedMinutes))
        today?.grantedMinutes?.let { Text(stringResource(R.string.time_request_granted, it)) }
        if (!asking.value) {
            Button(onClick = { asking.value = true }) { Text(stringResource(R.string.time_request_ask)) }
        } else {
            OutlinedTextField(value = minutes.value, onValueChange = { minutes.value = it }, label = { Text(stringResource(R.string.time_request_minutes)) }, singleLine = true)
            val asked = minutes.value.trim().toIntOrNull() ?: 0
            if (minutes.value.isNotBlank() && Quota.INSTANCE.validateRequest(asked).isNotEmpty()) {
                Text(stringResource(R.string.quota_error_request_range), color = MaterialTheme.colorScheme.error)
            }
            Button(
                onClick = { RequestQuotaAction(asked, deviceToken, scope, loading, error, LocalDate.now().toString(), asking, latest).invoke() },
                enabled = !loading.value,
            ) { Text(stringResource(R.string.time_request_send)) }
        }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/**
 * Child [childId]'s pending time requests as the organizer answers them in the child's rules: each
 * with a custom-minutes field, Approve (ActionRunnable kind 12: the custom minutes when
 * Quota.validateRequest takes them, else the minutes asked, through BypassLaunchFunction) and Deny
 * (LaunchTaskJob kind 1). Both submit the decision (ChatSendTask) and reload the list
 * (ActionRunnerAlt.runAction), which CoroutineLaunchAction loads first and on Retry. A refused
 * session signs out.
 */
@Composable
fun PendingTimeRequests(childId: Int, familyStore: FamilyStore) {
    val token = familyStore.token ?: return
    val context = LocalContext.current
    val config = remember(context) { ConfigStore(context) }
    val scope = rememberCoroutineScope()
    val jobScope = remember(scope) { V3.CoroutineScope.of(scope) }
    // The request being decided, the decision's failure and its detail; then runAction's states:
    // loading, the requests, the load's failure, the day's bonus, signed out.
    @Suppress("UNCHECKED_CAST")
    val s = remember { List(8) { mutableStateOf<Any?>(null) as P.Y_2<Any?> } }
    LaunchedEffect(childId) { CoroutineLaunchAction(jobScope, token, childId, s[3], s[4], s[5], s[6], s[7], familyStore, config, 1).a() }
    Column {
        if (s[5].value == true) {
            Text(stringResource(R.string.time_requests_failed), color = MaterialTheme.colorScheme.error)
            TextButton(onClick = { CoroutineLaunchAction(jobScope, token, childId, s[3], s[4], s[5], s[6], s[7], familyStore, config, 0).a() }) {
                Text(stringResource(R.string.time_requests_retry))
            }
        }
        val requests = (s[4].value as? List<*>).orEmpty().filterIsInstance<TimeRequestEntry>()
        if (requests.isNotEmpty()) Text(stringResource(R.string.time_requests_title), style = MaterialTheme.typography.titleMedium)
        requests.forEach { entry ->
            val custom = remember(entry.id) { mutableStateOf("") }
            Text(stringResource(R.string.time_request_row, entry.requestedMinutes, entry.requestDate))
            OutlinedTextField(value = custom.value, onValueChange = { custom.value = it }, label = { Text(stringResource(R.string.time_request_custom)) }, singleLine = true)
            Button(onClick = {
                val approve = BypassLaunchFunction(entry, token, jobScope, childId, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], familyStore, config)
                ActionRunnable(approve, entry, custom, 12).invoke()
            }, enabled = s[0].value == null) { Text(stringResource(R.string.time_request_approve)) }
            TextButton(onClick = {
                LaunchTaskJob(entry, token, scope, childId, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], familyStore, config).invoke()
            }, enabled = s[0].value == null) { Text(stringResource(R.string.time_request_deny)) }
        }
        (s[2].value as? String)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
