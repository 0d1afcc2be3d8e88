package app.onboarding;

import androidx.compose.runtime.MutableState;

import org.dalvenex.app.core.OtpCode;

/**
 * Sets a state, chosen by kind. As a change handler: 9 a code typed (digits only, six at most),
 * 10 a code found by the autofill, 11 an e-mail typed. As an action: 7 opens a dialog (true).
 */
public final class StateSetter implements K3.c_2, K3.a_2 {
    public final MutableState state;
    public final int kind;

    public StateSetter(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object h(Object value) {
        switch (kind) {
            case 9:
            case 10:
                state.setValue(OtpCode.INSTANCE.sanitize((String) value));
                break;
            default:
                state.setValue(value);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object a() {
        state.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
    }
}
