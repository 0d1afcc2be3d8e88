/*
 * Reads one onboarding value from the config store's shared preferences, with the key chosen by
 * kind. String keys fall back to an empty string and boolean keys to false. Step names are matched
 * against enum entries by name, and a missing or unknown name gives a default first step. Kind 12,
 * and any kind not listed, returns the remaining PIN lockout time in milliseconds at the current
 * clock.
 */
package app.onboarding;

import android.os.Build;

import java.util.List;

import org.dalvenex.app.core.PinLockout;

import app.chat.ConfigStore;
import app.functions.NoArgFunction;
import checks.NullChecks;

public final class PrefReader implements K3.a_2 {
    public final int kind;
    public final ConfigStore prefs;

    public PrefReader(ConfigStore store, int kind) {
        this.kind = kind;
        this.prefs = store;
    }
    @Override public final Object invoke() {
        switch (kind) {
        case 0: {
            // The stored name is compared with each ChildStep name; a null or unknown value
            // matches none and falls back to Disclosure.
            String string = this.prefs.prefs.getString("child_step", null);
            Object found = null;
            for (Object obj : ChildStep.entries) {
                if (NullChecks.areEqual(((ChildStep) obj).name(), string)) {
                    found = obj;
                    break;
                }
            }
            ChildStep snapshot = (ChildStep) found;
            if (snapshot == null) {
                snapshot = ChildStep.Disclosure;
            }
            return snapshot;
        }
        case 1: {
            String storeValue = this.prefs.prefs.getString("child_pairing_code", null);
            String instance = "";
            return storeValue != null ? storeValue : instance;
        }
        case 2: {
            String storeValue2 = this.prefs.prefs.getString("child_device_label", null);
            if (storeValue2 == null) {
                // With no saved label the device model is used, and an empty string if that is
                // also null.
                storeValue2 = Build.MODEL;
                if (storeValue2 == null) {
                    return "";
                }
            }
            return storeValue2;
        }
        case 3: {
            String storeValue = this.prefs.prefs.getString("otp_verify_email", null);
            String instance = "";
            return storeValue != null ? storeValue : instance;
        }
        case 4: {
            // Returns a boxed Boolean that is false when the key was never written.
            return this.prefs.prefs.getBoolean("otp_verify_sent", false);
        }
        case 5: {
            String storeValue2 = this.prefs.prefs.getString("family_setup_email", null);
            String instance = "";
            return storeValue2 != null ? storeValue2 : instance;
        }
        case 6: {
            return this.prefs.prefs.getBoolean("family_setup_awaiting_code", false);
        }
        case 7: {
            return this.prefs.prefs.getBoolean("family_setup_sign_in", false);
        }
        case 8: {
            return this.prefs.prefs.getBoolean("family_setup_reset", false);
        }
        case 9: {
            // The same name lookup as for the child step, with Account as the default.
            String storeValue = this.prefs.prefs.getString("member_step", null);
            Object found = null;
            for (Object obj : MemberStep.entries) {
                if (NullChecks.areEqual(((MemberStep) obj).name(), storeValue)) {
                    found = obj;
                    break;
                }
            }
            MemberStep plan = (MemberStep) found;
            if (plan == null) {
                plan = MemberStep.Account;
            }
            return plan;
        }
        case 10: {
            String storeValue2 = this.prefs.prefs.getString("member_invite_code", null);
            String instance = "";
            return storeValue2 != null ? storeValue2 : instance;
        }
        case 11: {
            // The same lookup again over OnboardingStep, defaulting to Welcome.
            String storeValue2 = this.prefs.prefs.getString("onboarding_step", null);
            Object found = null;
            for (Object obj : OnboardingStep.entries) {
                if (NullChecks.areEqual(((OnboardingStep) obj).name(), storeValue2)) {
                    found = obj;
                    break;
                }
            }
            OnboardingStep plan = (OnboardingStep) found;
            if (plan == null) {
                plan = OnboardingStep.Welcome;
            }
            return plan;
        }
        case 12: {
            ConfigStore store = this.prefs;
            List onboardingkeys = ConfigStore.onboardingKeys;
            long currentTimeMillis = System.currentTimeMillis();
            // The lockout state is read fresh on each call and measured against the current
            // wall-clock time.
            return PinLockout.INSTANCE.remainingMs(store.pinLockoutState(), currentTimeMillis);
        }
        // Any kind not listed above also returns the lockout remainder, the same as kind 12.
        default: {
            ConfigStore store = this.prefs;
            List onboardingkeys = ConfigStore.onboardingKeys;
            long currentTimeMillis = System.currentTimeMillis();
            return PinLockout.INSTANCE.remainingMs(store.pinLockoutState(), currentTimeMillis);
        }
        }
    }
}
