package app.onboarding;

import androidx.compose.runtime.MutableState;

/**
 * "Use another e-mail" on the e-mail verification, chosen by kind: 0 the code step is left (the
 * code and error cleared) and the e-mail field gets the focus back (codeReset).
 */
public final class ResetCodeAction implements K3.a_2 {
    public final MutableState codeSent;
    public final MutableState code;
    public final MutableState errorMessage;
    public final MutableState codeReset;
    public final int kind;

    public ResetCodeAction(MutableState codeSent, MutableState code, MutableState errorMessage, MutableState codeReset, int kind) {
        this.codeSent = codeSent;
        this.code = code;
        this.errorMessage = errorMessage;
        this.codeReset = codeReset;
        this.kind = kind;
    }

    @Override
    public Object a() {
        codeSent.setValue(Boolean.FALSE);
        code.setValue("");
        errorMessage.setValue(null);
        codeReset.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
    }
}
