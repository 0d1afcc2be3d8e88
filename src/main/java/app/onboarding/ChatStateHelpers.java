package app.onboarding;

import androidx.compose.runtime.Composer;

import org.dalvenex.app.core.OtpLink;

/**
 * The authentication screen's code composables (R8 merged them under this name): showCodeField is
 * the clipboard autofill of a code step, showTextField the code field with the link autofill.
 */
public final class ChatStateHelpers {
    private ChatStateHelpers() {
    }

    public static void showCodeField(int changed, Object onChange, Composer composer, String value, boolean active) {
        OtpInputKt.OtpCodeField(changed, onChange, composer, value, active);
    }

    public static void showTextField(String value, Object onChange, int labelRes, Object focus, OtpLink.Purpose purpose,
                                     Object modifier, Composer composer, int changed) {
        OtpInputKt.OtpCodeEntry(value, onChange, labelRes, focus, purpose, modifier, composer, changed);
    }
}
