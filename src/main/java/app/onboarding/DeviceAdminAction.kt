/*
 * Flips this member's own location sharing from one click. The click needs a membership id from
 * the identity and a token from the store. It then sets busy and launches locationReportJob on the
 * given scope with the negated sharing flag. The failure, error and busy states go along with it,
 * and the job is given a callback that runs onDismiss.
 */
package app.onboarding

import android.content.Context
import app.chat.ConfigStore
import app.chat.FamilyIdentity
import app.chat.FamilyStore
import kotlinx.coroutines.launch

/**
 * DeviceAdminCard's button: turns this member's own sharing the other way ([locationReportJob]),
 * busy until the job ends, which then calls [onDismiss].
 */
class DeviceAdminAction(
    private val actions: FamilyStore,
    private val identity: FamilyIdentity,
    private val scope: V3.w_2,
    private val busy: P.Y_2<Boolean>,
    private val failed: P.Y_2<Boolean>,
    private val config: ConfigStore,
    private val context: Context,
    private val onDismiss: K3.a_2,
    private val error: P.Y_2<String?>,
) : K3.a_2 {
    override fun a(): Any {
        // Without a membership id or a stored token the click does nothing, and busy keeps its
        // value.
        val membershipId = identity.membershipId ?: return Unit
        val token = actions.token ?: return Unit
        busy.value = true
        scope.launch {
            locationReportJob(
                membershipId, !identity.sharingEnabled, token, actions, config,
                context.applicationContext, { onDismiss.a() }, failed, error, busy,
            )
        }
        return Unit
    }
}
