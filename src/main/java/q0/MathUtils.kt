package q0

import app.api.MeResponse
import app.chat.FamilyIdentity
import app.chat.FamilyStore
import org.dalvenex.app.core.ReportPolicy

/** The account read (GET /api/me) kept in the family store. */
object MathUtils {
    /**
     * The membership's id, minor flag, organizer, family, sharing state and role into the stored
     * identity (this device's id stays), then the report policy as a fresh account read leaves it.
     */
    @JvmStatic
    fun applyMeResponse(family: FamilyStore, me: MeResponse) {
        val m = me.membership
        val i = family.identity
        val sharing = m?.sharingEnabled ?: false
        family.saveIdentity(
            FamilyIdentity(
                m?.membershipId ?: i.membershipId, i.deviceId, m?.isMinor ?: i.isMinor,
                m?.organizerEmail ?: i.organizerEmail, m?.familyName ?: i.familyName, sharing,
                m?.sharingRequested ?: i.sharingRequested, me.email, m?.role ?: i.role,
            ),
        )
        family.savePolicyState(ReportPolicy.afterMeRead(family.policyState.state, sharing))
    }
}
