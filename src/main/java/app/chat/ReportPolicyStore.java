/*
 * Saves and restores a ReportPolicyState under three preference keys chosen by the caller: the
 * state as a string tag, the count of consecutive failures and the backoff deadline in
 * milliseconds. saveState maps each ReportState type to a tag and getState maps the tag back, so
 * both methods must change together when a state is added.
 */
package app.chat;

import android.content.SharedPreferences;

import kotlin.NoWhenBranchMatchedException;

import org.dalvenex.app.core.ReportPolicyState;
import org.dalvenex.app.core.ReportState;

public final class ReportPolicyStore {

    public final SharedPreferences prefs;

    public final String stateKey;

    public final String failuresKey;

    public final String backoffKey;

    public ReportPolicyStore(SharedPreferences sharedPreferences, String stateKey, String failuresKey, String backoffKey) {
        super();
        this.prefs = sharedPreferences;
        this.stateKey = stateKey;
        this.failuresKey = failuresKey;
        this.backoffKey = backoffKey;
    }

    public final void clear() {
        this.prefs.edit().remove(this.stateKey).remove(this.failuresKey).remove(this.backoffKey).commit();
    }

    public final ReportPolicyState getState() {
        ReportState state2;
        // A missing failure count reads as 0 and a missing deadline as -1, the same value
        // saveState writes for states other than backoff.
        int i = this.prefs.getInt(this.failuresKey, 0);
        long backoffUntil = this.prefs.getLong(this.backoffKey, -1L);
        final String string = this.prefs.getString(this.stateKey, null);
        if (string == null) {
            // No stored tag, the "on" tag and any unknown tag all come back as SharingOn.
            state2 = ReportState.SharingOn.INSTANCE;
        }
        else {
            switch (string) {
                case "unauthenticated":
                    state2 = ReportState.Unauthenticated.INSTANCE;
                    break;
                case "paused":
                    state2 = ReportState.SharingPaused.INSTANCE;
                    break;
                case "backoff":
                    // A backoff tag without a usable deadline falls back to SharingOn rather than
                    // building a Backoff from -1; the tag "backoff" with deadline 5000 restores
                    // Backoff(5000).
                    if (backoffUntil < 0L) {
                        state2 = ReportState.SharingOn.INSTANCE;
                    } else {
                        state2 = new ReportState.Backoff(backoffUntil);
                    }
                    break;
                case "device_unknown":
                    state2 = ReportState.DeviceUnknown.INSTANCE;
                    break;
                default:
                    state2 = ReportState.SharingOn.INSTANCE;
                    break;
            }
        }
        return new ReportPolicyState(state2, i);
    }

    public final void saveState(ReportPolicyState value) {
        String str;
        final ReportState obj2 = value.getState();
        if (obj2 instanceof ReportState.SharingOn) {
            str = "on";
        } else {
            if (obj2 instanceof ReportState.Backoff) {
                str = "backoff";
            } else {
                if (obj2 instanceof ReportState.SharingPaused) {
                    str = "paused";
                } else {
                    if (obj2 instanceof ReportState.Unauthenticated) {
                        str = "unauthenticated";
                    } else {
                        if (obj2 instanceof ReportState.DeviceUnknown) {
                            str = "device_unknown";
                        } else {
                            // Kotlin's exception for an unmatched when, reached only by a
                            // ReportState subtype not handled above.
                            throw new NoWhenBranchMatchedException();
                        }
                    }
                }
            }
        }
        // All three keys go into one editor and a single commit, so they are written together.
        final SharedPreferences.Editor putInt = this.prefs.edit().putString(this.stateKey, str).putInt(this.failuresKey, value.getConsecutiveFailures());
        ReportState current = value.getState();
        // Only Backoff stores a real deadline; every other state overwrites it with -1, so a later
        // read cannot pick up an old deadline.
        long until = current instanceof ReportState.Backoff ? ((ReportState.Backoff) current).getUntilMs() : -1L;
        putInt.putLong(this.backoffKey, until).commit();
    }
}
