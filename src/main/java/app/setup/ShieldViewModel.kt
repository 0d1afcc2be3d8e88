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
import kotlinx.coroutines.flow.update
import org.dalvenex.app.core.ShieldEligibility
import org.dalvenex.app.engine.YameteDeviceAdminReceiver

/**
 * Only the application context is kept, so the ViewModel does not hold on to an Activity.
 */
class ShieldViewModel(context: Context) : ViewModel() {
    private val appContext = context.applicationContext
    private val repository = ConfigStore(appContext)
    private var policyState = DefaultAppResolver.resolve(appContext)

    init {
        policyState = DefaultAppResolver.resolve(appContext)
    }

    /**
     * Initializers run in order, so policyState is already resolved here. Permission flags start
     * false until refreshState fills them in.
     */
    private val stateSource = MutableStateFlow(ShieldUiState(config = repository.getSentinelConfig(), protectedPackages = syncProtectedPackages(), emergencyPackages = ShieldEligibility.blockedPackages(policyState), hasPin = repository.getPinHash() != null, signedIn = repository.storage.read("parent_token") != null, usageAccessGranted = false, overlayGranted = false, notificationGranted = false, batteryExemptionGranted = false, expressBlockRuleActive = false, deviceAdminActive = false))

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
        policyState = DefaultAppResolver.resolve(appContext)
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
}
