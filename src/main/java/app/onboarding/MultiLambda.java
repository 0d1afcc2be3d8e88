package app.onboarding;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

/**
 * A text field's change handler, chosen by kind. 8: the PIN field: digits only, four at most (a
 * refused character gives a haptic tick), then onValueChange. 6: a member's code field: stores the
 * text and clears the error and its detail.
 */
public final class MultiLambda implements K3.c_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /** Kind 8: the current value, the haptics and the field's own handler. */
    public MultiLambda(String value, o0.a_2 haptics, Function1 onValueChange, int kind) {
        this.kind = kind;
        this.first = value;
        this.second = haptics;
        this.third = onValueChange;
    }

    /** Kind 6: the text, error and detail states. */
    public MultiLambda(P.S0 text, P.S0 error, P.S0 detail, int kind) {
        this.kind = kind;
        this.first = text;
        this.second = error;
        this.third = detail;
    }

    @Override
    public Object h(Object value) {
        String text = (String) value;
        if (kind == 8) {
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < text.length() && digits.length() < 4; i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
            if (digits.length() != text.length()) {
                ((o0.a_2) second).performHapticFeedback(9);
            }
            ((Function1) third).invoke(digits.toString());
        } else {
            ((MutableState) first).setValue(text);
            ((MutableState) second).setValue(null);
            ((MutableState) third).setValue(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
