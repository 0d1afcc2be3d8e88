@file:JvmName("PolicyApply")

package app.monitor

import android.content.Context
import org.dalvenex.app.core.PolicyEnvelope

/**
 * Keeps a policy fetched from the server: its version, its text and the ETag that the next fetch
 * sends as If-None-Match. The enforcement that follows a new policy comes with the engine issue.
 */
fun applyPolicy(context: Context, envelope: PolicyEnvelope, etag: String?) {
    context.applicationContext.getSharedPreferences("yamete_config", Context.MODE_PRIVATE).edit()
        .putInt("policy_version", envelope.version)
        .putString("policy_envelope", envelope.rawBody)
        .putString("policy_etag", etag)
        .commit()
}

/** The ETag of the policy held now, or null. */
fun heldPolicyEtag(context: Context): String? =
    context.applicationContext.getSharedPreferences("yamete_config", Context.MODE_PRIVATE).getString("policy_etag", null)
