/*
 * Holds the link from this device to a child under "policy_" keys, in the same "yamete_config"
 * file FamilyStore uses. The device token is kept in SecureStorage, and sharing-policy state goes
 * through a ReportPolicyStore bound to the policy_location_ keys.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

public final class PolicyStore {

    public final SharedPreferences prefs;

    public final SecureStorage secureStorage;

    public final ReportPolicyStore policyState;

    public PolicyStore(Context context) {
        super();
        this.prefs = context.getApplicationContext().getSharedPreferences("yamete_config", 0);
        this.secureStorage = new SecureStorage(context, this.prefs);
        this.policyState = new ReportPolicyStore(this.prefs, "policy_location_policy_state", "policy_location_policy_failures", "policy_location_policy_backoff_until");
    }

    public final void clear() {
        // Passing null removes the token's plain and encrypted entries before the other keys are
        // cleared.
        secureStorage.putSecret("policy_device_token", null);
        prefs.edit().remove("policy_child_id").remove("policy_child_name").remove("policy_organizer_email").remove("policy_location_sharing").remove("policy_location_queue").commit();
        policyState.clear();
    }

    public final String getDeviceToken() {
        return secureStorage.getSecret("policy_device_token");
    }

    public final boolean isLinked() {
        // Linked means both a token and a non-negative child id are stored; reading the token may
        // also move a plain value into encrypted storage.
        if (getDeviceToken() != null) {
            final int childId = prefs.getInt("policy_child_id", -1);
            if (childId >= 0) {
                return true;
            }
        }
        return false;
    }
}
