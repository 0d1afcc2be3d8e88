@file:JvmName("PolicyApply")

package app.monitor

import android.content.Context
import app.chat.ConfigStore
import app.service.ServiceLauncher
import org.dalvenex.app.core.PolicyEnvelope

/**
 * Keeps a policy fetched from the server (its version, its text and the ETag that the next fetch
 * sends as If-None-Match) and puts it in force: a paired child's protection follows its policy, so
 * it is switched on; the transition log gets "policyApplied v<version>"; and the monitor service is
 * started or stopped for the new schedules, with the alarms of the next schedule change
 * ([ServiceLauncher.start]). The web filter and the monitor read the blocked domains, packages and
 * the volume limit from the kept policy ([PolicyHelper.loadPolicy]).
 */
fun applyPolicy(context: Context, envelope: PolicyEnvelope, etag: String?) {
    val app = context.applicationContext ?: context
    app.getSharedPreferences("yamete_config", Context.MODE_PRIVATE).edit()
        .putInt("policy_version", envelope.version)
        .putString(PolicyHelper.POLICY_KEY, envelope.rawBody)
        .putString("policy_etag", etag)
        .commit()
    val config = ConfigStore(app)
    if (config.role == "child") {
        synchronized(config.prefs) {
            val current = config.sentinelConfig
            if (!current.isEnabled) config.setSentinelConfig(current.copy(isEnabled = true))
        }
    }
    config.logTransition("policyApplied v${envelope.version}")
    ServiceLauncher.start(app)
}

/** The ETag of the policy held now, or null. */
fun heldPolicyEtag(context: Context): String? =
    context.applicationContext.getSharedPreferences("yamete_config", Context.MODE_PRIVATE).getString("policy_etag", null)

/**
 * Forgets the policy held (after the server stopped knowing the device): its text, version, ETag
 * and the version last acknowledged.
 */
fun dropPolicy(context: Context) {
    context.applicationContext.getSharedPreferences("yamete_config", Context.MODE_PRIVATE).edit()
        .remove("policy_version")
        .remove(PolicyHelper.POLICY_KEY)
        .remove("policy_etag")
        .remove("policy_acked_version")
        .commit()
}
