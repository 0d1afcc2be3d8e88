package session

import android.content.Context
import app.chat.FamilyIdentity
import app.chat.FamilyStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.dalvenex.app.core.ReportPolicy
import org.dalvenex.app.core.ReportPolicyState
import q0.MathUtils
import remote.Profile

/*
 * The session names the family and location screens use, kept in the stores the app already has:
 * app.chat.FamilyStore (the family token, the identity with this device's id and the sharing flag,
 * the report policy state). No second copy of any of them.
 */

/** The session as a screen reads it: token, this device's id, whether it reports its location. */
data class Session(
    val token: String?,
    val deviceId: Int?,
    val reportingEnabled: Boolean,
    val identity: FamilyIdentity,
)

class SessionStore(context: Context) {
    val family = FamilyStore(context)
    private val policyFlow = MutableStateFlow(family.policyState.getState())

    /** The location-report policy state (FamilyStore's `family_policy_state`). */
    val policy: StateFlow<ReportPolicyState> get() = policyFlow

    fun current(): Session {
        val identity = family.getIdentity()
        return Session(family.getToken(), identity.deviceId, identity.sharingEnabled, identity)
    }

    /** Keeps the device id and the reporting flag in the family identity. */
    fun update(session: Session) {
        val i = session.identity
        family.saveIdentity(
            FamilyIdentity(
                i.membershipId, session.deviceId, i.isMinor, i.organizerEmail, i.familyName,
                session.reportingEnabled, i.sharingRequested, i.accountEmail, i.role,
            ),
        )
    }

    fun updatePolicy(state: ReportPolicyState) {
        family.savePolicyState(state)
        policyFlow.value = state
    }

    /** A null token signs out: the family token is dropped, which takes the root screen to sign-in. */
    fun setSession(token: String?) {
        family.saveToken(token)
    }
}

/** What is kept secret beside the session: the family token and the report queue of a session. */
class SecretStore(context: Context) {
    private val family = FamilyStore(context)

    fun clear() {
        family.saveToken(null)
        family.saveQueue(org.dalvenex.app.core.ReportQueue())
    }
}

/**
 * Takes an account read into the session: the membership's id, minor flag, sharing state and
 * family, then the report policy as a fresh account read leaves it.
 */
fun applyProfile(store: SessionStore, profile: Profile) {
    MathUtils.applyMeResponse(store.family, profile.me)
    store.updatePolicy(store.family.policyState.state)
}
