/*
 * Drives the child-device setup wizard and links the device to an organizer. onboardingFlow keeps
 * the current phase, corrects it against the link state and any pending recovery codes, and shows
 * one step at a time: pairing, disclosure, permissions, location, PIN, recovery codes, done.
 * protectionStatus and vpnPermissionStep gather their own state and hand it to content
 * composables. redeemPairingCode normalizes a typed code, registers it, stores the returned
 * identity and token, applies a first policy and starts the background sync and monitoring.
 */
@file:JvmName("SetupScreenKt")

package app.onboarding

import android.content.Context
import android.net.VpnService
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.work.WorkManager
import app.api.RegistrationOutcome
import app.api.RegistrationRejected
import app.api.RegistrationSuccess
import app.api.RegistrationTransportError
import app.chat.ConfigStore
import app.chat.PolicyStore
import app.chat.SecureStorage
import app.monitor.applyPolicy
import org.dalvenex.app.core.SyncOutcome
import org.dalvenex.app.engine.MonitorService
import org.dalvenex.app.engine.PolicySyncWorker

/** Pairing step. [body] is null when setup offers no way back. */
@Composable
fun frame(header: () -> Unit, body: (() -> Unit)?) {
    // Only adds the centered layout; header and body reach frameContent unchanged, including a
    // null body.
    CenteredColumn {
        frameContent(header, body)
    }
}

/**
 * The child setup flow. The current step is kept in [ConfigStore]; a device that is not linked
 * yet is held on the disclosure step, a linked one skips pairing and disclosure, and the
 * recovery-code step falls back to the PIN step once no codes are left.
 */
@Composable
fun onboardingFlow(onComplete: () -> Unit, onBack: (() -> Unit)?) {
    val context = LocalContext.current
    val store = remember(context) { ConfigStore(context) }
    var step by rememberStep({ store.onboardingStep }, { store.onboardingStep = it })
    // Recovery codes live only in composition state, never in ConfigStore, so an empty list at the
    // RecoveryCodes phase means there is nothing left to show.
    var codes by rememberSaveable { mutableStateOf(emptyList<String>()) }
    val pairStore = remember(context) { PolicyStore(context) }
    val linked = pairStore.isLinked()
    val hasCodes = codes.isNotEmpty()
    // Branch order matters. If step is Pairing and the device is linked, the result is
    // Permissions. If step is Pin and the device is unlinked, the result is Disclosure. If step is
    // RecoveryCodes, the device is linked and codes is empty, the result is Pin.
    val effectiveStep = when {
        (step == OnboardingPhase.Pairing || step == OnboardingPhase.Disclosure) && linked ->
            OnboardingPhase.Permissions
        !linked -> OnboardingPhase.Disclosure
        step == OnboardingPhase.RecoveryCodes && !hasCodes -> OnboardingPhase.Pin
        else -> step
    }
    // Assigns the corrected phase through the delegate, so every branch below dispatches on the
    // redirected value, not the raw stored one.
    step = effectiveStep
    // Null when the caller gives no way back; otherwise onboarding progress is reset before
    // leaving, so the next entry starts over.
    val exitSetup = onBack?.let { back ->
        {
            store.resetOnboarding()
            back()
        }
    }
    when (step) {
        // The header callback records that pairing was shown before moving on.
        OnboardingPhase.Pairing -> frame(
            header = {
                store.markPairingShown()
                step = OnboardingPhase.Disclosure
            },
            body = exitSetup,
        )

        OnboardingPhase.Disclosure -> protectionStatus(
            onNext = { step = OnboardingPhase.Permissions },
            onBack = exitSetup,
        )

        // Skipping here calls onBack directly, so unlike exitSetup it does not reset onboarding
        // progress.
        OnboardingPhase.Permissions -> vpnPermissionStep(
            onConfirm = { step = OnboardingPhase.Location },
            onSkip = onBack,
        )

        OnboardingPhase.Location -> locationStep { step = OnboardingPhase.Pin }

        // setPin returns the recovery codes. If that list is empty, the next composition sees
        // RecoveryCodes with no codes and falls back to Pin.
        OnboardingPhase.Pin -> PinEntryForm { pin, confirm ->
            codes = store.setPin(pin, confirm)
            step = OnboardingPhase.RecoveryCodes
        }

        OnboardingPhase.RecoveryCodes -> RecoveryCodesScreen(codes) {
            // Codes are cleared before Done, so they are not kept in saveable state.
            codes = emptyList()
            step = OnboardingPhase.Done
        }

        // Keyed on Unit, so it runs once while Done stays composed. Setup is finished before
        // onComplete is called.
        OnboardingPhase.Done -> LaunchedEffect(Unit) {
            finishSetup(pairStore, store, context)
            onComplete()
        }
    }
}

/** Disclosure step; also reports whether Android's Advanced Protection is enabled. */
@Composable
fun protectionStatus(onNext: () -> Unit, onBack: (() -> Unit)?) {
    val context = LocalContext.current
    val store = remember(context) { ConfigStore(context) }
    val scope = rememberCoroutineScope()
    // The accepted flag and saved device name go through ConfigStore. The code and name being
    // typed are saveable drafts. busy uses plain remember, so it resets to false when the screen
    // is recreated.
    val accepted = rememberStep({ store.disclosureAccepted }, { store.disclosureAccepted = it })
    val savedDeviceName = rememberStep({ store.deviceName }, { store.deviceName = it })
    val code = rememberSaveable { mutableStateOf("") }
    val deviceName = rememberSaveable { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = rememberSaveable { mutableStateOf<Int?>(null) }
    // The manager only exists from API 36 on, so it is looked up by reflection.
    val advancedProtection = remember {
        // Below API 36 the reflection lookup is skipped and the status is false.
        if (Build.VERSION.SDK_INT >= 36) {
            runCatching {
                val managerClass =
                    Class.forName("android.security.advancedprotection.AdvancedProtectionManager")
                // A missing service counts as disabled. A missing class or method, or a failed
                // call, also ends as false through getOrDefault.
                val manager = context.getSystemService(managerClass) ?: return@runCatching false
                (managerClass.getMethod("isAdvancedProtectionEnabled").invoke(manager) as? Boolean) ?: false
            }.getOrDefault(false)
        } else {
            false
        }
    }
    CenteredColumn {
        protectionStatusContent(
            advancedProtection,
            accepted,
            code,
            deviceName,
            savedDeviceName,
            onBack,
            scope,
            context,
            error,
            onNext,
            busy,
        )
    }
}

/**
 * Permissions step: tracks the usage-access, overlay and notification grants (read again on
 * resume) and whether VPN consent has already been given.
 */
@Composable
fun vpnPermissionStep(onConfirm: () -> Unit, onSkip: (() -> Unit)?) {
    val context = LocalContext.current
    // Holds a snapshot of the grants. The remembered refresh lambda replaces it each time OnResume
    // fires, e.g. on returning from a settings screen.
    var s by remember { mutableStateOf(readPermissionStatuses(context)) }
    val refresh = remember(context) { { s = readPermissionStatuses(context) } }
    OnResume(refresh)
    // VPN consent is tracked separately in vpnPrompted and is not part of this check.
    val allGranted = s.usageAccess && s.overlay && s.notifications
    // prepare returns null once VPN consent exists; it is checked again after the consent screen
    // closes, whatever its result, and the web filter starts once it is given.
    val vpnPrompted = remember { mutableStateOf(VpnService.prepare(context) == null) }
    val vpnLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        vpnPrompted.value = VpnService.prepare(context) == null
        if (vpnPrompted.value) vpn.VpnStarter.start(context)
    }
    CenteredColumn {
        onboardingPermissionContent(
            allGranted = allGranted,
            onConfirm = onConfirm,
            onSkip = onSkip,
            context = context,
            s = s,
            vpnLauncher = vpnLauncher,
            vpnPrompted = vpnPrompted,
        )
    }
}

/**
 * Shows a check mark and hides the grant button once granted; both labels come from fixed string
 * resources.
 */
@Composable
fun checkRow(granted: Boolean, onGrant: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (granted) {
                    Text(
                        "✓",
                        modifier = Modifier.padding(end = 6.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                Text(stringResource(2131755856), style = MaterialTheme.typography.bodyLarge)
            }
            Text(
                stringResource(2131755854),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (!granted) {
            Button(onClick = onGrant) {
                GrantButtonLabel()
            }
        }
    }
}

/**
 * Returns either a PairingLinked or a PairingFailed value. Network and storage work happens only
 * for a well-formed code.
 */
suspend fun redeemPairingCode(
    context: Context,
    rawCode: String,
    deviceName: String,
    register: suspend (String, String) -> RegistrationOutcome,
    fetchPolicy: suspend (String, String?) -> SyncOutcome,
): Any {
    // Upper-cases the code and strips dashes and spaces, e.g. "ab-cd 12 34" becomes "ABCD1234".
    val code = rawCode.uppercase().replace("-", "").replace(" ", "")
    // Checked after normalizing, so "abc-123" becomes "ABC123" (6 characters) and fails without
    // calling register.
    if (code.length != 8) return PairingFailed()
    // A blank name falls back to the device model, or "Android" when the model is null.
    val label = deviceName.ifBlank { Build.MODEL ?: "Android" }
    return when (val outcome = register(code, label)) {
        is RegistrationSuccess -> {
            val config = ConfigStore(context)
            val prefs = context.applicationContext
                .getSharedPreferences("yamete_config", Context.MODE_PRIVATE)
            val store = SecureStorage(context, prefs)
            config.setRole("child")
            // commit writes synchronously, so the child id, name and organizer email are stored
            // before the policy fetch and services below run.
            prefs.edit()
                .putInt("policy_child_id", outcome.childId)
                .putString("policy_child_name", outcome.childName)
                .putString("policy_organizer_email", outcome.organizerEmail)
                .commit()
            // The device token goes to SecureStorage rather than the plain preference fields
            // above.
            store.putSecret("policy_device_token", outcome.deviceToken)
            val fetch = fetchPolicy(outcome.deviceToken, null)
            // Only an Apply outcome is applied. Any other fetch outcome leaves the policy
            // untouched, and pairing still returns success.
            if (fetch is SyncOutcome.Apply) applyPolicy(context, fetch.envelope, fetch.etag)
            PolicySyncWorker.schedule(context)
            MonitorService.start(context)
            // Each cancel is wrapped separately, so a WorkManager failure neither aborts pairing
            // nor skips the other cancel.
            runCatching { WorkManager.getInstance(context).cancelUniqueWork("yamete.time_requests") }
            runCatching { WorkManager.getInstance(context).cancelUniqueWork("yamete.place_events") }
            PairingLinked(outcome.organizerEmail)
        }

        // A plain refusal uses PairingFailed's defaults; a transport error instead carries a
        // message id and the error detail.
        RegistrationRejected -> PairingFailed()

        is RegistrationTransportError -> PairingFailed(2131755608, outcome.detail)

        // RegistrationOutcome is an interface: an outcome of no known kind counts as refused.
        else -> PairingFailed()
    }
}
