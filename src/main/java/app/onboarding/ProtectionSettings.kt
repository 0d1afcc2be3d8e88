package app.onboarding

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.VersionCheck
import app.chat.AppInfo
import app.chat.ChatParticipant
import app.chat.ConfigStore
import app.chat.LaunchableAppLister
import app.chat.VerifyPinContinuation
import app.setup.ShieldViewModel
import app.ui.compose.LanguageOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dalvenex.app.BuildConfig
import org.dalvenex.app.R
import org.dalvenex.app.engine.YameteDeviceAdminReceiver
import org.dalvenex.app.ui.UnlockActivity

/**
 * The protection settings (AdminSettingsContent in a Scaffold, with the back button as its top
 * bar). Its seven click states open, in place of the sections: new recovery codes (the PIN row),
 * the protected apps (the apps row), the app's language, the version check, the system's device
 * administrator page (the options), the PIN reset with a recovery code (the reset row) and the
 * unlock screen (the last row). Once a PIN is set, the PIN is asked first. The top bar also opens
 * the activity log (TransitionEventUi) and contact support (SupportActions kind 0).
 */
@Composable
fun ProtectionSettingsScreen(viewModel: ShieldViewModel, onBack: () -> Unit) {
    val ui = remember { mutableStateOf(viewModel.uiState.value) }
    LaunchedEffect(viewModel) { viewModel.uiState.collect { ui.value = it } }
    val codes = remember { mutableStateOf(false) }
    val apps = remember { mutableStateOf(false) }
    val language = remember { mutableStateOf(false) }
    val version = remember { mutableStateOf(false) }
    val admin = remember { mutableStateOf(false) }
    val reset = remember { mutableStateOf(false) }
    val unlock = remember { mutableStateOf(false) }
    val log = remember { mutableStateOf(false) }
    val content = remember(viewModel) {
        AdminSettingsContent(viewModel, codes as P.Y_2<*>, apps as P.Y_2<*>, true, language as P.Y_2<*>, version as P.Y_2<*>, admin as P.Y_2<*>, reset as P.Y_2<*>, unlock as P.Y_2<*>, ui as P.Y_2<*>)
    }
    val context = LocalContext.current
    val config = remember { ConfigStore(context) }
    // Once a PIN is set, the settings open only after it is given (the unlock screen's check, with its lockout).
    val unlocked = remember { mutableStateOf(config.pinHash == null) }
    if (unlock.value) {
        unlock.value = false
        context.startActivity(Intent(context, UnlockActivity::class.java))
    }
    if (admin.value) {
        admin.value = false
        context.startActivity(
            Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName(context, YameteDeviceAdminReceiver::class.java)),
        )
    }
    val open = listOf(codes, apps, language, version, reset).firstOrNull { it.value }
    if (log.value) {
        BackHandler { log.value = false }
        TransitionEventUi.BackHandlerScreen({ log.value = false }, currentComposer, 0)
    } else Scaffold(topBar = {
        Row {
            TextButton(onClick = { if (open != null) open.value = false else onBack() }) { Text(stringResource(R.string.unlock_back)) }
            TextButton(onClick = { log.value = true }) { Text(stringResource(R.string.protection_activity_log)) }
            TextButton(onClick = SupportActions(context, context.getString(R.string.support_email), 0)) { Text(stringResource(R.string.protection_contact_support)) }
        }
    }) { padding ->
        when {
            !unlocked.value -> UnlockContent(UnlockUiState(), { code ->
                val result = withContext(Dispatchers.IO) { VerifyPinContinuation(config, System.currentTimeMillis(), code, null).invokeSuspend(Unit) }
                if (result == ChatParticipant.OK) UnlockScreen.PinEntry.also { unlocked.value = true } else null
            }, PrefReader(config, 13), {}, {}, {}, "", "", false, 0, false)
            open == null -> content.e(padding, currentComposer, 0)
            else -> Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                when (open) {
                    codes -> NewRecoveryCodes()
                    apps -> ProtectedAppsPicker(viewModel)
                    language -> LanguagePicker(language)
                    version -> VersionCheckPanel()
                    else -> RecoveryResetForm { reset.value = false }
                }
                Button(onClick = { open.value = false }) { Text(stringResource(R.string.protection_close)) }
            }
        }
    }
}

/** New recovery codes (the old ones stop working), shown once. */
@Composable
private fun NewRecoveryCodes() {
    val context = LocalContext.current
    val codes = remember { OnboardingScreens.generateRecoveryCodes(ConfigStore(context)) }
    Text(stringResource(R.string.recovery_title), style = MaterialTheme.typography.titleMedium)
    Text(stringResource(R.string.recovery_warning))
    for (code in codes) Text(code.toString())
}

/**
 * The launcher's apps, each with a check box: the checked ones are protected. The phone's
 * emergency apps (the dialer…) are dropped again at once (ShieldViewModel.setProtectedPackages).
 */
@Composable
private fun ProtectedAppsPicker(viewModel: ShieldViewModel) {
    val context = LocalContext.current
    val all = remember { LaunchableAppLister.getLaunchableApps(context, emptySet<String>()).map { it as AppInfo } }
    val state = remember { mutableStateOf(viewModel.uiState.value) }
    LaunchedEffect(viewModel) { viewModel.uiState.collect { state.value = it } }
    Text(stringResource(R.string.protection_apps_choose), style = MaterialTheme.typography.titleMedium)
    for (app in all) {
        val checked = app.packageName in state.value.protectedPackages
        Row(
            Modifier.fillMaxWidth().toggleable(checked) { on ->
                val current = state.value.protectedPackages
                viewModel.setProtectedPackages(if (on) current + app.packageName else current - app.packageName)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked, null)
            Text(app.label)
        }
    }
}

/** The app's language: the system's, or one of the languages the app's strings come in. */
@Composable
private fun LanguagePicker(chosen: MutableState<Boolean>) {
    val context = LocalContext.current
    val options = listOf(
        LanguageOption("", stringResource(R.string.protection_language_system)),
        LanguageOption("en", "English"),
        LanguageOption("ja", "日本語"),
    )
    val picked = remember { mutableStateOf<Any?>(null) }
    Text(stringResource(R.string.protection_language), style = MaterialTheme.typography.titleMedium)
    for (option in options) {
        TextButton(onClick = {
            chosen.value = false
            ActionRunnable(context, option, picked, 9).invoke()
        }) { Text(option.name) }
    }
}

/** Asks the server whether this version is still supported; the download when it is not. */
@Composable
private fun VersionCheckPanel() {
    val context = LocalContext.current
    var answer by remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(Unit) {
        answer = try {
            ApiClient.checkVersion(BuildConfig.VERSION_NAME) ?: R.string.protection_version_failed
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            R.string.protection_version_failed
        }
    }
    when (val a = answer) {
        is VersionCheck -> if (a.supported) {
            Text(stringResource(R.string.protection_version_ok))
        } else {
            Text("This version of the app is no longer supported. Version ${a.minSupportedVersion} or newer is needed.")
            a.downloadUrl?.let { url -> Button(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }) { Text("Update") } }
        }
        is Int -> Text(stringResource(a))
    }
}
