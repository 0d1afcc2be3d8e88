/*
 * Sends the location-sharing consent for a membership, then reloads the account and reconciles the
 * stored identity, but only while its membership id still equals googleChildId. The report service
 * is then started or stopped to match the stored sharing flag. Finally the failure flag and detail
 * are published, loading is cleared and onDone runs.
 */
package app.onboarding

import android.content.Context
import app.api.AccountApi
import app.api.DetailedFailure
import app.api.ReportResult
import app.chat.ConfigStore
import app.chat.FamilyStore
import org.dalvenex.app.core.ReportPolicy
import org.dalvenex.app.engine.LocationReportService
import q0.MathUtils

/** setConsent + identity invalidation + report service start/stop. */
internal suspend fun locationReportJob(
    googleChildId: Int, locationEnabled: Boolean, locationAcknowledged: String,
    chatState: FamilyStore, store: ConfigStore,
    appContext: Context, onDone: () -> Unit,
    revokedLoudlyState: androidx.compose.runtime.MutableState<Boolean>,
    errorDetailState: androidx.compose.runtime.MutableState<String?>,
    loadingState: androidx.compose.runtime.MutableState<Boolean>,
) {
    val rc = AccountApi.setConsent(googleChildId, locationEnabled, locationAcknowledged)
    // Changed is the only result that persists an invalidated identity when the account reload
    // below returns null.
    val changed = rc == ReportResult.Changed
    val me = AccountApi.loadAccount(locationAcknowledged)
    // Local identity is only touched while it still belongs to this membership.
    if (chatState.identity.membershipId == googleChildId) {
        if (me != null) MathUtils.applyMeResponse(chatState, me)
        else if (changed) { // me fetch failed: persist an invalidated identity locally
            chatState.saveIdentity(
                chatState.identity.copy(
                    membershipId = null, deviceId = null, isMinor = false,
                    organizerEmail = null, familyName = null, sharingEnabled = locationEnabled,
                ),
            )
            chatState.savePolicyState(
                ReportPolicy.afterMeRead(
                    chatState.policyState.state,
                    freshSharedState = locationEnabled,
                ),
            )
        } else if (rc == ReportResult.Cleared) {
            // Reached only with no reloaded account and a result other than Changed: Cleared drops
            // the saved token and marks family setup as signed in.
            chatState.saveToken(null); store.markFamilySetupSignedIn()
        }
    }
    // Reads the identity after the updates above, so a reloaded or invalidated identity decides
    // this. When sharing is off, the whole pending queue is discarded before the service stops.
    if (chatState.identity.sharingEnabled) LocationReportService.start(appContext)
    else {
        chatState.saveQueue(chatState.queue.discardAll())
        LocationReportService.stop(appContext)
    }
    revokedLoudlyState.value = rc is DetailedFailure
    errorDetailState.value = (rc as? DetailedFailure)?.detail
    loadingState.value = false
    onDone()
}
