/*
 * Provides two composable bodies chosen by kind. Kind 0 draws a switch bound to the lock states.
 * Kind 1 shows a text when the session's authState is set, and otherwise a button that runs a lock
 * request. Both kinds share the same field layout, except that stateRef is a P.Y_2 for kind 0 and
 * an AuthSession for kind 1. The click handlers, LockSwitchHandler and LockRequestAction, receive
 * the config store, family store, scope and all the states. They are kept across calls through
 * composer.M and composer.h0 until one of their keys changes.
 */
package app.onboarding;

import app.api.AuthSession;
import app.chat.ConfigStore;
import app.chat.FamilyStore;

public final class LockStatusContent implements K3.e_2 {
    public final int kind;
    /**
     * Typed Object because its content depends on kind: g casts it to P.Y_2 for kind 0 and to
     * AuthSession for kind 1.
     */
    public final Object stateRef;
    public final FamilyStore viewModel;
    public final V3.w_2 scope;
    public final ConfigStore configStore;
    public final P.Y_2 enabledState;
    public final P.Y_2 lockedState;
    public final P.Y_2 minutesState;
    public final P.Y_2 remainingState;
    public final P.Y_2 labelState;
    public final P.Y_2 errorState;

    public LockStatusContent(ConfigStore configStore, FamilyStore familyStore, AuthSession authSession, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3, P.Y_2 mutableState4, P.Y_2 mutableState5, P.Y_2 mutableState6, V3.w_2 coroutineScope) {
        this.kind = 1;
        this.stateRef = authSession;
        this.viewModel = familyStore;
        this.scope = coroutineScope;
        this.configStore = configStore;
        this.enabledState = mutableState;
        this.lockedState = mutableState2;
        this.minutesState = mutableState3;
        this.remainingState = mutableState4;
        this.labelState = mutableState5;
        this.errorState = mutableState6;
    }

    public LockStatusContent(ConfigStore configStore, FamilyStore familyStore, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3, P.Y_2 mutableState4, P.Y_2 mutableState5, P.Y_2 mutableState6, P.Y_2 mutableState7, V3.w_2 coroutineScope) {
        this.kind = 0;
        this.viewModel = familyStore;
        this.scope = coroutineScope;
        this.configStore = configStore;
        this.enabledState = mutableState;
        this.lockedState = mutableState2;
        this.minutesState = mutableState3;
        this.remainingState = mutableState4;
        this.labelState = mutableState5;
        this.errorState = mutableState6;
        this.stateRef = mutableState7;
    }

    @Override
    public final Object g(Object c, Object obj) {
        switch (this.kind) {
            case 0: {
                P.o_2 composer = (P.o_2) c;
                // When the low two bits of the int argument equal 2 and composer.C() is true, only
                // composer.S() runs and none of the drawing calls below do. For example, 6 & 3 = 2
                // takes that path if C() agrees, while 3 & 3 = 3 always draws.
                if ((((Number) obj).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    // The switch shows enabledState as its checked value, but it is disabled while
                    // UsageStatsHelper.isTrue reports lockedState as true.
                    boolean checked = (Boolean) this.enabledState.getValue();
                    boolean enabled = !UsageStatsHelper.isTrue(this.lockedState);
                    composer.X(-1224400529);
                    FamilyStore familyStore = this.viewModel;
                    boolean changed = composer.j(familyStore) | composer.j(this.scope) | composer.j(this.configStore);
                    Object remembered = composer.M();
                    // The handler is rebuilt only when familyStore, scope or configStore report a
                    // change, or when nothing is stored yet. The states are not among the keys, so
                    // a stored handler keeps the state objects it was first given.
                    if (changed || remembered == P.k_2.a) {
                        LockSwitchHandler handler = new LockSwitchHandler(this.configStore, familyStore, this.lockedState, this.minutesState, this.remainingState, this.enabledState, this.labelState, this.errorState, (P.Y_2) this.stateRef, this.scope);
                        composer.h0(handler);
                        remembered = handler;
                    }
                    K3.c_2 onCheckedChange = (K3.c_2) remembered;
                    composer.q(false);
                    androidx.compose.material3.d_2.a(checked, onCheckedChange, null, enabled, null, composer, 0, 108);
                }
                return w3.r_2.a;
            }
            default: {
                P.o_2 composer = (P.o_2) c;
                if ((((Number) obj).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    AuthSession authSession = (AuthSession) this.stateRef;
                    // With authState set, only the text from a string resource is shown, and no
                    // request action is created.
                    if (authSession.authState) {
                        composer.X(1087656081);
                        M.B1_2.b(z4.t_2.E(2131755798, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer.l(M.H1_2.a)).l, composer, 0, 0, 65534);
                        composer.q(false);
                    } else {
                        composer.X(1087959881);
                        // Here the button is disabled while enabledState is true. In kind 0, by
                        // contrast, enabledState drives the switch's checked value.
                        boolean enabled = !UsageStatsHelper.isTrue(this.enabledState);
                        composer.X(-1224400529);
                        FamilyStore familyStore = this.viewModel;
                        boolean changed = composer.j(familyStore) | composer.j(this.scope) | composer.j(this.configStore);
                        // authSession joins the keys through composer.h, alongside the three
                        // composer.j checks, so a different session also rebuilds the
                        // LockRequestAction.
                        boolean changed2 = composer.h(authSession) | changed;
                        Object remembered = composer.M();
                        if (changed2 || remembered == P.k_2.a) {
                            LockRequestAction action = new LockRequestAction(this.configStore, familyStore, (AuthSession) this.stateRef, this.enabledState, this.lockedState, this.minutesState, this.remainingState, this.labelState, this.errorState, this.scope);
                            composer.h0(action);
                            remembered = action;
                        }
                        K3.a_2 onRequest = (K3.a_2) remembered;
                        composer.q(false);
                        M.E0_2.g(onRequest, null, enabled, null, null, null, LockScreenLambdas.requestButtonContent, composer, 805306368, 506);
                        // This branch opened two composer.X calls, and each is followed by its own
                        // composer.q(false).
                        composer.q(false);
                    }
                }
                return w3.r_2.a;
            }
        }
    }
}
