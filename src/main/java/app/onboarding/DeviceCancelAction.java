package app.onboarding;

import app.chat.FamilyStore;
import app.functions.NoArgFunction;
import app.runtime.MutableState;

/**
 * "Decide later" on the multi-device choice: the session is kept as the server made it
 * (OtpAuthScreen.finishPendingAuthentication); the account keeps its default.
 */
public final class DeviceCancelAction implements NoArgFunction {
    public final FamilyStore familyStore;
    public final NoArgFunction onAuthenticated;
    public final MutableState pendingTokenState;
    public final MutableState signInState;

    public DeviceCancelAction(FamilyStore familyStore, NoArgFunction onAuthenticated, MutableState pendingTokenState, MutableState signInState) {
        this.familyStore = familyStore;
        this.onAuthenticated = onAuthenticated;
        this.pendingTokenState = pendingTokenState;
        this.signInState = signInState;
    }

    @Override
    public Object invoke() {
        OtpAuthScreen.finishPendingAuthentication(familyStore, onAuthenticated, pendingTokenState, signInState);
        return kotlin.Unit.INSTANCE;
    }
}
