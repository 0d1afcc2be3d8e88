/*
 * Draws the onboarding screen for the current step and wires each button to a FlowActions of the
 * matching kind. g gets the scope it launches in, builds one OnboardingDone over that scope, then
 * dispatches on the step. Every FlowActions shares the step and codes states, so a tap that writes
 * step recomposes this content onto the next screen. OnboardingDone hands ResumeLocationCoroutine
 * its work, and onComplete runs only from that coroutine's callback.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.chat.ConfigStore;
import kotlin.jvm.functions.Function0;

/**
 * The organizer's onboarding content (OnboardingFlow's surface), chosen by kind: 3 the current
 * step's screen. Welcome, the role (a child's phone, the organizer, a member), the grants, the PIN
 * (RecoveryCodesLoader2 saves it and makes the recovery codes), the codes, the e-mail (the
 * verification row, which can be skipped), the device admin; finishing marks onboarding complete
 * (ResumeLocationCoroutine) and calls onComplete.
 */
public final class FlowContent implements K3.e_2 {
    public final MutableState step;
    public final Function0 onComplete;
    public final ConfigStore repo;
    public final MutableState codes;
    public final int kind;

    public FlowContent(MutableState step, Function0 onComplete, ConfigStore repo, MutableState codes, int kind) {
        this.step = step;
        this.onComplete = onComplete;
        this.repo = repo;
        this.codes = codes;
        this.kind = kind;
    }

    @Override
    public Object g(Object c, Object changed) {
        P.o_2 composer = (P.o_2) c;
        Context context = (Context) composer.l(AndroidCompositionLocals_androidKt.b);
        composer.X(-1912389122);
        Object scopeSlot = composer.M();
        if (scopeSlot == P.k_2.a) {
            scopeSlot = P.b_2.k(composer);
            composer.h0(scopeSlot);
        }
        V3.w_2 scope = (V3.w_2) scopeSlot;
        composer.q(false);
        K3.a_2 done = new OnboardingDone(repo, onComplete, scope);
        OnboardingStep current = (OnboardingStep) step.getValue();
        composer.X(current.ordinal());
        // All three steps show ContinueStep with kind 0, so Continue moves to Role whichever of
        // them is current.
        switch (current) {
            case Welcome:
            case Disclosure:
            case Pairing:
                OnboardingScreens.ContinueStep(new FlowActions(0, step, repo, codes, done, context), composer, 0);
                break;
            case Role:
                // Role's three buttons map to kinds 1, 2 and 3, and only kind 2 also moves step
                // on, to Permissions.
                OnboardingScreens.BackNextSkipStep(new FlowActions(1, step, repo, codes, done, context),
                        new FlowActions(2, step, repo, codes, done, context), new FlowActions(3, step, repo, codes, done, context),
                        composer, 0);
                break;
            case Permissions:
                OnboardingScreens.PermissionsStep(new FlowActions(4, step, repo, codes, done, context), composer, 0);
                break;
            case Pin:
                // The PIN step gets RecoveryCodesLoader2 rather than a FlowActions. No kind sets
                // RecoveryCodes, and this loader is the only object here handed step and codes.
                OnboardingScreens.PinStep(new RecoveryCodesLoader2(repo, (P.Y_2) codes, (P.Y_2) step, null), composer, 0);
                break;
            case RecoveryCodes:
                // codes is read as a List when the screen is composed; kind 5 then replaces it and
                // moves to Verify.
                OnboardingScreens.RecoveryCodesStep((java.util.List) codes.getValue(), new FlowActions(5, step, repo, codes, done, context),
                        composer, 0);
                break;
            case Verify:
                // Both of the row's actions are kind 6, so either choice leads to DeviceAdmin.
                new WeightedRowContent(new FlowActions(6, step, repo, codes, done, context), new FlowActions(6, step, repo, codes, done, context), 1)
                        .g(composer, 0);
                break;
            // The default covers DeviceAdmin and any step not listed above; both of its buttons
            // end in finish.
            default:
                OnboardingScreens.BackNextStep(new FlowActions(7, step, repo, codes, done, context),
                        new FlowActions(8, step, repo, codes, done, context), composer, 0);
                break;
        }
        composer.q(false);
        return kotlin.Unit.INSTANCE;
    }

    /** Finishing the onboarding: ResumeLocationCoroutine (onboarding complete, then onComplete). */
    static final class OnboardingDone implements K3.a_2 {
        final ConfigStore repo;
        final Function0 onComplete;
        final V3.w_2 scope;

        OnboardingDone(ConfigStore repo, Function0 onComplete, V3.w_2 scope) {
            this.repo = repo;
            this.onComplete = onComplete;
            this.scope = scope;
        }

        @Override
        public Object a() {
            // Wraps onComplete as the no-argument action that ResumeLocationCoroutine calls once
            // its work is done.
            K3.a_2 callback = new K3.a_2() {
                @Override
                public Object a() {
                    onComplete.invoke();
                    return kotlin.Unit.INSTANCE;
                }
            };
            // ResumeLocationCoroutine is passed with the scope from g; onComplete is never called
            // directly here.
            V3.z_2.t(scope, null, null, new ResumeLocationCoroutine(repo, callback, null), 3);
            return kotlin.Unit.INSTANCE;
        }
    }
}
