package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import org.dalvenex.app.core.OtpLink;

/**
 * The e-mailed code's composables in the form the Java screens call them (R8's argument order):
 * OtpCodeField is the clipboard autofill of a code step, OtpCodeEntry the code field itself with
 * the link autofill (OtpFieldsKt).
 */
public final class OtpInputKt {
    private OtpInputKt() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void OtpCodeField(int changed, Object onChange, Composer composer, String value, boolean enabled) {
        OtpFieldsKt.OtpClipboardAutofill(enabled, value, (kotlin.jvm.functions.Function1) onChange, composer, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void OtpCodeEntry(String value, Object onChange, int labelRes, Object focus, OtpLink.Purpose purpose,
                                    Object modifier, Composer composer, int changed) {
        OtpFieldsKt.OtpCodeInput(value, (kotlin.jvm.functions.Function1) onChange, labelRes,
                (androidx.compose.ui.focus.FocusRequester) focus, purpose,
                modifier == null ? Modifier.Companion : (Modifier) modifier, composer, 0);
    }
}
