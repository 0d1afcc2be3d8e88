package app.onboarding;

import org.dalvenex.app.core.OtpCode;

import app.functions.OneArgFunction;
import androidx.compose.runtime.MutableState;

/**
 * A text field's change handler: stores the new text in the state. The code fields (kinds 17 to 19)
 * keep only the digits, at most six (OtpCode.sanitize); the others store the text as typed.
 */
public final class ValueUpdater implements OneArgFunction, K3.c_2 {
    public final MutableState state;
    public final int kind;

    public ValueUpdater(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object h(Object value) {
        // Kind 23 is a member card's sharing switch row: a tap opens its dialog.
        if (kind == 23) {
            state.setValue(Boolean.TRUE);
            return kotlin.Unit.INSTANCE;
        }
        String text = (String) value;
        switch (kind) {
            case 17:
            case 18:
            case 19:
                state.setValue(OtpCode.INSTANCE.sanitize(text));
                break;
            default:
                state.setValue(text);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object value) {
        return h(value);
    }
}
