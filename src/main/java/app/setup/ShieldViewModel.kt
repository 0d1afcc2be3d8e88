package app.setup

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.ViewModel
import app.chat.ConfigStore
import app.chat.DefaultAppResolver
import app.onboarding.UsageStatsHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.dalvenex.app.R
import org.dalvenex.app.core.GuardWindow
import org.dalvenex.app.core.SentinelConfig
import org.dalvenex.app.core.ShieldEligibility
import org.dalvenex.app.engine.YameteDeviceAdminReceiver
import services.ServiceLauncher
import support.Installer

/**
 * Only the application context is kept, so the ViewModel does not hold on to an Activity.
 */
class ShieldViewModel(context: Context) : ViewModel() {
    internal val appContext = context.applicationContext
    internal val repository = ConfigStore(appContext)
    private var policyState = DefaultAppResolver.getDefaultApps(appContext)

    init {
        policyState = DefaultAppResolver.getDefaultApps(appContext)
    }

    /**
     * Initializers run in order, so policyState is already resolved here. Permission flags start
     * false until refreshState fills them in.
     */
    internal val stateSource = MutableStateFlow(ShieldUiState(config = repository.getSentinelConfig(), protectedPackages = syncProtectedPackages(), emergencyPackages = ShieldEligibility.blockedPackages(policyState), hasPin = repository.getPinHash() != null, signedIn = repository.storage.read("parent_token") != null, usageAccessGranted = false, overlayGranted = false, notificationGranted = false, batteryExemptionGranted = false, expressBlockRuleActive = false, deviceAdminActive = false))

    val uiState = stateSource.asStateFlow()

    init {
        // This must follow stateSource, which refreshState updates.
        refreshState()
    }

    fun logTransition(event: String) {
        // An event equal to the last logged one is skipped, so repeated calls add nothing. An
        // empty log always records.
        if (repository.readTransitionLog().lastOrNull()?.event != event) {
            repository.logTransition(event)
        }
    }

    /**
     * Saved packages that the current policyState no longer allows are dropped, and the pruned set
     * is saved. For example, saved {a,b} with {a} shieldable logs "emergencyAppsUnprotected b".
     */
    private fun syncProtectedPackages(): Set<String> {
        val saved = repository.getProtectedPackages()
        val blocked = ShieldEligibility.shieldable(saved, policyState)
        if (blocked != saved) {
            repository.setProtectedPackages(blocked)
            repository.logTransition("emergencyAppsUnprotected ${(saved - blocked).joinToString(",")}")
        }
        return blocked
    }

    fun refreshState() {
        val appContext = appContext
        val access = UsageStatsHelper.permissionStatuses(appContext)
        // Re-resolve before the update so the pruning and emergency lists use the current state.
        policyState = DefaultAppResolver.getDefaultApps(appContext)
        stateSource.update { state ->
            state.copy(
                config = repository.getSentinelConfig(),
                protectedPackages = syncProtectedPackages(),
                emergencyPackages = ShieldEligibility.blockedPackages(policyState),
                hasPin = repository.getPinHash() != null,
                signedIn = repository.storage.read("parent_token") != null,
                usageAccessGranted = access.usageAccess,
                overlayGranted = access.overlay,
                notificationGranted = access.notifications,
                batteryExemptionGranted = access.batteryExemption,
                expressBlockRuleActive = access.autoRevokeWhitelisted,
                deviceAdminActive = (appContext.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager).isAdminActive(ComponentName(appContext, YameteDeviceAdminReceiver::class.java)),
            )
        }
    }

    /** Reads the state again (on resume and from the status card). */
    fun refresh() {
        refreshState()
    }

    /**
     * Ends a pause: the bypass count is reset, the pause cleared (the window and the toggle stay),
     * the monitor started again when the window says so.
     */
    fun resumeProtection() {
        repository.setConsecutiveBypassCount(0)
        repository.updateSentinelConfig { (it as SentinelConfig).resuming() }
        repository.logTransition("resumeProtection")
        ServiceLauncher.start(appContext)
        refreshState()
    }

    /**
     * Saves a new PIN once it is four digits and confirmed; the error message's resource id
     * otherwise (the format is checked before the match).
     */
    suspend fun savePin(pin: String, confirm: String): Int? = withContext(Dispatchers.IO) {
        when {
            pin.length != 4 || !pin.all(Char::isDigit) -> R.string.error_pin_must_be_4_digits
            pin != confirm -> R.string.error_pins_mismatch
            else -> {
                repository.setPin(pin)
                refreshState()
                null
            }
        }
    }

    /** Saves the apps picked for protection; the phone's emergency apps are dropped again at once. */
    fun setProtectedPackages(packages: Set<String>) {
        repository.setProtectedPackages(packages)
        refreshState()
    }

    /** Moves the guard window's start to [minutes] after midnight. */
    fun setWindowStart(minutes: Int) {
        updateConfig { it.copy(window = GuardWindow(minutes, it.window.endMinutes)) }
    }

    /** Moves the guard window's end to [minutes] after midnight. */
    fun setWindowEnd(minutes: Int) {
        updateConfig { it.copy(window = GuardWindow(it.window.startMinutes, minutes)) }
    }

    /** Turns protection on or off. */
    fun setArmed(armed: Boolean) {
        updateConfig { it.copy(isEnabled = armed) }
        repository.logTransition(if (armed) "armed" else "disarmed")
    }

    /** Gives up the device administrator; the state then shows what the system reports. */
    fun disableDeviceAdmin() {
        val dpm = appContext.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        dpm.removeActiveAdmin(ComponentName(appContext, YameteDeviceAdminReceiver::class.java))
        refreshState()
    }

    private fun updateConfig(change: (SentinelConfig) -> SentinelConfig) {
        repository.updateSentinelConfig { change(it as SentinelConfig) }
        // The monitor and the next window boundary follow the new configuration at once.
        ServiceLauncher.start(appContext)
        Installer.install(appContext)
        refreshState()
    }
}
