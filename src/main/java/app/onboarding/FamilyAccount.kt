/*
 * Renders the account controls of the family screen and runs their server calls. Remembered states
 * hold the typed name, password, minor switch, invitation code and the two message lines. The
 * nested act helper launches one call, turns its outcome into the message line, and clears the
 * password. It then reloads both this section's sign-in list and the caller's data through
 * onReload. saveDeviceName is a separate suspend helper that writes its outcome into states the
 * caller owns.
 */
package app.onboarding

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.api.AccountApi
import app.api.AuthSession
import app.api.ChatResult
import app.api.CreatedResult
import app.api.DeleteOutcome
import app.api.DetailedFailure
import app.api.DissolveOutcome
import app.api.FailedResult
import app.api.LeaveOutcome
import app.api.PageSuccess
import app.api.ReportResult
import app.api.RevokeSessionOutcome
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.functions.OneArgFunction
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.dalvenex.app.R
import remote.MembershipsLoaded
import remote.MembershipsState
import remote.MembershipsUnavailable
import session.SecretStore

/**
 * The account's part of the family screen, below its cards: with no family a name and Create
 * (AccountApi.createFamily); the organizer's invitation, for a minor or not ([verifyCode]: the code
 * shown, copied with [SupportActions]); leaving the family (a member) or dissolving it (the
 * organizer, with the current password); the account's sign-ins, each with End; deleting the
 * account (with the current password). Each call's outcome is shown, a 401 signs out, and the
 * screen reloads ([onReload]).
 */
@Composable
fun FamilyAccountSection(token: String, state: MembershipsState?, onReload: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val family = remember { FamilyStore(context) }
    val config = remember { ConfigStore(context) }
    val name = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val minor = remember { mutableStateOf(false) }
    val code = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val detail = remember { mutableStateOf("") }
    // The states of the lost screen that verifyCode hands on to launchSync, which needs none of them.
    val unused = remember { mutableStateOf<Any?>(null) }
    val sessions = remember { mutableStateOf<List<AuthSession>>(emptyList()) }
    // Only the first membership counts. With a loaded list of two memberships, the first one's
    // role decides which controls appear.
    val own = (state as? MembershipsLoaded)?.memberships?.firstOrNull()
    // A null state, or a loaded but empty list, returns here before anything is drawn. An
    // unavailable state goes on with own null and shows the create form.
    if (own == null && state !is MembershipsUnavailable) return

    // Anything other than a PageSuccess keeps the old list, so a failed reload leaves the last
    // sign-ins on screen.
    suspend fun loadSessions() {
        @Suppress("UNCHECKED_CAST")
        (AccountApi.listSessions(token) as? PageSuccess)?.let { sessions.value = it.page.sessions as List<AuthSession> }
    }
    // Runs one call: its success shows [done], its failure the detail; a 401 signs out; then all reloads.
    fun act(done: Int, call: suspend () -> Any) {
        scope.launch {
            detail.value = ""
            // act clears detail before the call but never writes it afterwards, so detail here
            // only shows what the invitation path puts there.
            val outcome = call()
            message.value = when (outcome) {
                // These three unauthorized outcomes clear the stored secrets and leave the message
                // empty. Any outcome not matched below shows the done text.
                ChatResult.Unauthorized, LeaveOutcome.Unauthorized, RevokeSessionOutcome.Unauthorized -> {
                    SecretStore(context).clear()
                    ""
                }
                is FailedResult -> outcome.detail
                is LeaveOutcome.Failure -> outcome.detail
                is DissolveOutcome.Failure -> outcome.detail
                is DeleteOutcome.Failure -> outcome.detail
                is RevokeSessionOutcome.Failure -> outcome.detail
                else -> context.getString(done)
            }
            // The password is cleared after every call, whatever the outcome, so dissolving or
            // deleting needs it typed again each time.
            password.value = ""
            loadSessions()
            onReload()
        }
    }
    // Keyed on Unit, so the sign-ins load once on first composition; later loads come from act.
    LaunchedEffect(Unit) { loadSessions() }

    if (own == null) {
        OutlinedTextField(name.value, { name.value = it }, label = { Text(stringResource(R.string.family_name)) })
        // The name is trimmed only when sent, not in the field itself.
        Button(onClick = { act(R.string.family_created) { AccountApi.createFamily(name.value.trim(), token) } }) {
            Text(stringResource(R.string.family_create))
        }
    } else if (own.role == "organizer") {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(checked = minor.value, onCheckedChange = { minor.value = it })
            Text(stringResource(R.string.invite_minor))
        }
        Button(onClick = {
            scope.launch {
                code.value = ""
                detail.value = ""
                // A non-null result is read as a string resource id and shown. A null result
                // leaves the message empty.
                val failed = verifyCode(family, minor, code, config, scope, unused, unused, unused, unused, unused, unused, message, detail)
                message.value = failed?.let { context.getString(it) } ?: ""
            }
        }) { Text(stringResource(R.string.invite_create)) }
        // The code and its copy button appear only once code has been filled in.
        if (code.value.isNotEmpty()) {
            Text(code.value, style = MaterialTheme.typography.headlineSmall)
            TextButton(onClick = SupportActions(context, code.value, 1)) { Text(stringResource(R.string.invite_copy)) }
        }
    } else {
        Button(onClick = { act(R.string.family_left) { AccountApi.leaveFamily(token) } }) { Text(stringResource(R.string.family_leave)) }
    }
    Text(stringResource(R.string.sessions_title), style = MaterialTheme.typography.titleMedium)
    sessions.value.forEach { s ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The current sign-in is labelled through a format resource; the others show their raw
            // label.
            Text(if (s.current) stringResource(R.string.session_current, s.label) else s.label)
            TextButton(onClick = { act(R.string.session_ended) { AccountApi.revokeSession(token, s.id) } }) {
                Text(stringResource(R.string.session_end))
            }
        }
    }
    // The password field is drawn for every role, the no-family case included, because both
    // dissolving and deleting read it.
    ActionRunnerAlt.render(password.value, object : OneArgFunction {
        override fun invoke(value: Any?): Any? = Unit.also { password.value = value as String }
    }, R.string.current_password)
    // The safe call is needed because the no-family case also reaches this point, with own null.
    if (own?.role == "organizer") {
        Button(onClick = { act(R.string.family_dissolved) { AccountApi.dissolveFamily(password.value, token) } }) {
            Text(stringResource(R.string.family_dissolve))
        }
    }
    Button(onClick = { act(R.string.account_deleted) { AccountApi.deleteAccount(password.value, token) } }) {
        Text(stringResource(R.string.account_delete))
    }
    if (message.value.isNotEmpty()) Text(message.value, style = MaterialTheme.typography.bodySmall)
    if (detail.value.isNotEmpty()) Text(detail.value, style = MaterialTheme.typography.bodySmall)
}

/** The device edit dialog's confirm: [name] saved as device [id]'s alias, the outcome into [result] or [error]. */
suspend fun saveDeviceName(context: Context, id: Int, name: String, token: String, result: MutableState<String?>, error: MutableState<String?>) {
    // Only the alias is sent, trimmed, as a one-key JSON body for device id.
    val saved = AccountApi.updateDevice(id, JSONObject().put("alias", name.trim()), token)
    // On ReportResult.Ok, result gets the saved text and error becomes null. Otherwise result
    // becomes null, and error gets a DetailedFailure's detail or else the outcome's toString.
    result.value = if (saved == ReportResult.Ok) context.getString(R.string.device_saved) else null
    error.value = if (saved == ReportResult.Ok) null else (saved as? DetailedFailure)?.detail ?: saved.toString()
}
