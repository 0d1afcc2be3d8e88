/*
 * Saves a new PIN and, only if that succeeds, generates recovery codes and moves the screen state
 * to the RecoveryCodes step.
 */
package app.onboarding;

import app.chat.ConfigStore;

public final class RecoveryCodesLoader2 extends C3.i_2 implements K3.f_2 {
    public final ConfigStore repo;
    public final P.Y_2 recoveryCodesState;
    public final P.Y_2 screenState;

    /**
     * e sets code and pin on a fresh instance before calling p, so p never sees values left over
     * from an earlier call.
     */
    public String code;
    public String pin;
    public RecoveryCodesLoader2(final ConfigStore repo, final P.Y_2 recoveryCodesState, final P.Y_2 screenState, final A3.d_2 continuation) {
        super(3, continuation);
        this.repo = repo;
        this.recoveryCodesState = recoveryCodesState;
        this.screenState = screenState;
    }

    @Override
    public final Object e(final Object code, final Object pin, final Object o) {
        final RecoveryCodesLoader2 loader2 = new RecoveryCodesLoader2(this.repo, this.recoveryCodesState, this.screenState, (A3.d_2)o);
        loader2.code = (String)code;
        loader2.pin = (String)pin;
        return loader2.p(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object p(final Object o) {
        final B3.a_2 suspended = B3.a_2.COROUTINE_SUSPENDED;
        W1.H_2.B(o);
        final String code = this.code;
        final String pin = this.pin;
        final ConfigStore repo = this.repo;
        final Integer savePin = OnboardingScreens.savePin(repo, code, pin);
        // A null from savePin means success. Any other value is returned unchanged, and neither
        // state is updated.
        if (savePin == null) {
            this.recoveryCodesState.setValue(OnboardingScreens.generateRecoveryCodes(repo));
            this.screenState.setValue(OnboardingStep.RecoveryCodes);
        }
        return savePin;
    }
}
