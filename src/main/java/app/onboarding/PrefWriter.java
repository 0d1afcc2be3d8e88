/*
 * Writes one SharedPreferences entry of the ConfigStore, chosen by an integer kind from 0 to 11.
 * The whole write happens in a single editor that apply commits.
 */
package app.onboarding;

import android.content.SharedPreferences;

import app.chat.ConfigStore;

/**
 * Writes one onboarding preference chosen by kind, the counterpart of PrefReader (same kinds, same
 * keys): enum steps by name, texts and flags as they are.
 */
public final class PrefWriter {
    private PrefWriter() {
    }

    public static void write(ConfigStore store, int kind, Object value) {
        // value must match the kind's type. A wrong type throws ClassCastException before apply,
        // so nothing is written; for example, kind 4 with the string "true" fails at the cast.
        SharedPreferences.Editor edit = store.prefs.edit();
        switch (kind) {
            case 0:
                // Enums are stored by name(), so renaming a constant changes the text stored for
                // it.
                edit.putString("child_step", ((Enum<?>) value).name());
                break;
            case 1:
                // A null string is accepted: putString with null acts as remove, so the key is
                // deleted.
                edit.putString("child_pairing_code", (String) value);
                break;
            case 2:
                edit.putString("child_device_label", (String) value);
                break;
            case 3:
                edit.putString("otp_verify_email", (String) value);
                break;
            case 4:
                edit.putBoolean("otp_verify_sent", (Boolean) value);
                break;
            case 5:
                edit.putString("family_setup_email", (String) value);
                break;
            case 6:
                edit.putBoolean("family_setup_awaiting_code", (Boolean) value);
                break;
            case 7:
                edit.putBoolean("family_setup_sign_in", (Boolean) value);
                break;
            case 8:
                edit.putBoolean("family_setup_reset", (Boolean) value);
                break;
            case 9:
                edit.putString("member_step", ((Enum<?>) value).name());
                break;
            case 10:
                edit.putString("member_invite_code", (String) value);
                break;
            case 11:
                edit.putString("onboarding_step", ((Enum<?>) value).name());
                break;
            default:
                // An unknown kind throws before apply, so the editor's pending change is dropped.
                throw new IllegalArgumentException("No onboarding preference of kind " + kind);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // call does not wait for the file.
        edit.apply();
    }
}
