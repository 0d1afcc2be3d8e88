/*
 * Persists family-membership state in the "yamete_config" preferences file, which PolicyStore also
 * opens, so every key here starts with "family_". Identity fields are written one by one and put
 * back together into a FamilyIdentity. The report queue is kept as an encoded string, and the
 * policy state goes through a ReportPolicyStore bound to three family_policy_ keys. The token goes
 * through SecureStorage so it can be held encrypted, and the methods at the end only forward to
 * these under other names.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import org.dalvenex.app.core.ReportPolicyState;
import org.dalvenex.app.core.ReportQueue;

public final class FamilyStore {

    public final SharedPreferences prefs;

    public final SecureStorage secureStorage;

    public final ReportPolicyStore policyState;

    public FamilyStore(Context context) {
        super();
        this.prefs = context.getApplicationContext().getSharedPreferences("yamete_config", 0);
        this.secureStorage = new SecureStorage(context, this.prefs);
        this.policyState = new ReportPolicyStore(this.prefs, "family_policy_state", "family_policy_failures", "family_policy_backoff_until");
    }

    public final void clear() {
        // commit writes synchronously before policyState.clear runs; the token held through
        // secureStorage is not among the removed keys, and passing null to saveToken is what
        // deletes it.
        prefs.edit().remove("family_membership_id").remove("family_device_id").remove("family_is_minor").remove("family_organizer_email").remove("family_name").remove("family_sharing_enabled").remove("family_sharing_requested").remove("family_account_email").remove("family_role").remove("family_queue").commit();
        policyState.clear();
    }

    public final FamilyIdentity getIdentity() {
        SharedPreferences prefs = this.prefs;
        int membershipId = prefs.getInt("family_membership_id", -1);
        // -1 is the absent marker, and any negative stored number also becomes null, which matches
        // saveIdentity writing -1 for null.
        Integer membership = membershipId >= 0 ? Integer.valueOf(membershipId) : null;
        int deviceId = prefs.getInt("family_device_id", -1);
        Integer device = deviceId >= 0 ? Integer.valueOf(deviceId) : null;
        final boolean z = prefs.getBoolean("family_is_minor", false);
        final String str = prefs.getString("family_organizer_email", null);
        final String str2 = prefs.getString("family_name", null);
        final boolean z2 = prefs.getBoolean("family_sharing_enabled", false);
        final boolean z3 = prefs.getBoolean("family_sharing_requested", false);
        final String str3 = prefs.getString("family_account_email", null);
        String string4 = prefs.getString("family_role", null);
        return new FamilyIdentity(membership, device, z, str, str2, z2, z3, str3, string4);
    }

    public final ReportQueue getQueue() {
        final ReportQueue reportQueue = new ReportQueue(null, 1, null);
        // The default turns a missing queue into an empty string, so decode always gets a non-null
        // input.
        String string = prefs.getString("family_queue", "");
        if (string == null) {
            string = "";
        }
        return reportQueue.decode(string);
    }

    public final String getToken() {
        // Through SecureStorage.getSecret this may return a legacy plain value and move it into
        // encrypted form as a side effect.
        return secureStorage.getSecret("family_token");
    }

    public final void saveIdentity(FamilyIdentity identity) {
        SharedPreferences.Editor editor = prefs.edit();
        // Null IDs are written as -1 so getIdentity maps them back to null; a null string given to
        // putString removes that key, and commit makes the write synchronous.
        editor.putInt("family_membership_id", identity.membershipId != null ? identity.membershipId.intValue() : -1)
                .putInt("family_device_id", identity.deviceId != null ? identity.deviceId.intValue() : -1)
                .putBoolean("family_is_minor", identity.isMinor)
                .putString("family_organizer_email", identity.organizerEmail)
                .putString("family_name", identity.familyName)
                .putBoolean("family_sharing_enabled", identity.sharingEnabled)
                .putBoolean("family_sharing_requested", identity.sharingRequested)
                .putString("family_account_email", identity.accountEmail)
                .putString("family_role", identity.role)
                .commit();
    }

    public final void savePolicyState(ReportPolicyState value) {
        policyState.saveState(value);
    }

    public final void saveQueue(ReportQueue value) {
        // Unlike the other writers this uses apply, so the in-memory preferences update at once
        // while the disk write happens later.
        prefs.edit().putString("family_queue", value.encode()).apply();
    }

    public final void saveToken(String token) {
        // A null token removes its plain and encrypted entries.
        secureStorage.putSecret("family_token", token);
    }

    // The names some callers use for the members above.

    public final void store(String token) {
        saveToken(token);
    }

    /** The minor flag's handler (HistoryPagingLoader) signs out with it: clearTimeCache(null). */
    public final void clearTimeCache(String token) {
        saveToken(token);
    }

    public final FamilyIdentity load() {
        return getIdentity();
    }

    /** The family account's session (the token), as the policy editor reads and drops it. */
    public final String getSessionId() {
        return getToken();
    }

    public final void setSessionId(String sessionId) {
        saveToken(sessionId);
    }
}
