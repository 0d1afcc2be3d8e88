package app.setup

import org.dalvenex.app.core.SentinelConfig

/**
 * What the protection screen shows: the protection configuration, the protected and emergency
 * apps, whether a PIN is set and the parent is signed in, and the grants the protection needs.
 */
data class ShieldUiState(
    val config: SentinelConfig,
    val protectedPackages: Set<String>,
    val emergencyPackages: Set<String>,
    val hasPin: Boolean,
    val signedIn: Boolean,
    val usageAccessGranted: Boolean,
    val overlayGranted: Boolean,
    val notificationGranted: Boolean,
    val batteryExemptionGranted: Boolean,
    val expressBlockRuleActive: Boolean,
    val deviceAdminActive: Boolean,
) {
    /** The configuration, under the name the screens read it by. */
    @JvmField
    val status: SentinelConfig = config
}
