/*
 * Draws a button whose action is a cached PinSetupLambda, built from the PIN state, scope,
 * repositories, label, context and nine further states. The two constructors differ only in the
 * order of the String and ChatRepository parameters, and they set variant to 0 or 1. variant then
 * selects the matching PinSetupLambda constructor and which ComposableSingletons content the
 * button shows. The action is rebuilt only when one of the seven compared inputs changes.
 */
package app.onboarding;

import android.content.Context;
import app.api.ChatRepository;
import app.chat.ConfigStore;
import app.chat.FamilyStore;

public final class PinSetupContent implements K3.e_2 {
    /**
     * Set by whichever constructor is used: 1 when ChatRepository precedes the label, 0 when the
     * label comes first.
     */
    public final int variant;
    public final P.Y_2 pinState;
    public final V3.w_2 scope;
    public final ChatRepository pinEditor;
    public final String pinLabel;
    public final FamilyStore pinInfo;
    public final ConfigStore repo;
    public final Context context;
    /**
     * These nine states are only forwarded to PinSetupLambda and are never compared, so replacing
     * one does not invalidate the cached action.
     */
    public final P.Y_2 firstState;
    public final P.Y_2 secondState;
    public final P.Y_2 thirdState;
    public final P.Y_2 fourthState;
    public final P.Y_2 fifthState;
    public final P.Y_2 sixthState;
    public final P.Y_2 seventhState;
    public final P.Y_2 eighthState;
    public final P.Y_2 ninthState;

    public PinSetupContent(final P.Y_2 pinState, final V3.w_2 scope, final ChatRepository pinEditor, final String pinLabel, final FamilyStore pinInfo, final ConfigStore repo, final Context context, final P.Y_2 firstState, final P.Y_2 secondState, final P.Y_2 thirdState, final P.Y_2 fourthState, final P.Y_2 fifthState, final P.Y_2 sixthState, final P.Y_2 seventhState, final P.Y_2 eighthState, final P.Y_2 ninthState) {
        this.variant = 1;
        this.pinState = pinState;
        this.scope = scope;
        this.pinEditor = pinEditor;
        this.pinLabel = pinLabel;
        this.pinInfo = pinInfo;
        this.repo = repo;
        this.context = context;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
        this.ninthState = ninthState;
    }

    public PinSetupContent(final P.Y_2 pinState, final V3.w_2 scope, final String pinLabel, final ChatRepository pinEditor, final FamilyStore pinInfo, final ConfigStore repo, final Context context, final P.Y_2 firstState, final P.Y_2 secondState, final P.Y_2 thirdState, final P.Y_2 fourthState, final P.Y_2 fifthState, final P.Y_2 sixthState, final P.Y_2 seventhState, final P.Y_2 eighthState, final P.Y_2 ninthState) {
        this.variant = 0;
        this.pinState = pinState;
        this.scope = scope;
        this.pinLabel = pinLabel;
        this.pinEditor = pinEditor;
        this.pinInfo = pinInfo;
        this.repo = repo;
        this.context = context;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
        this.ninthState = ninthState;
    }

    @Override
    public final Object g(final Object o, final Object o2) {
        // variant 0 takes case 0 with buttonContent; any other value, which these constructors
        // limit to 1, takes default with buttonContentAlt.
        switch (this.variant) {
            default: {
                final P.o_2 composer = (P.o_2)o;
                // When the low two bits of the second argument equal 2 and composer.C() is true,
                // nothing is drawn and S() skips the group; 6 qualifies, while 3 does not.
                if ((((Number)o2).intValue() & 0x3) == 0x2 && composer.C()) {
                    composer.S();
                }
                else {
                    composer.X(-1224400529);
                    final P.Y_2 pinState = this.pinState;
                    final V3.w_2 scope = this.scope;
                    final ChatRepository pinEditor = this.pinEditor;
                    final String pinLabel = this.pinLabel;
                    final FamilyStore pinInfo = this.pinInfo;
                    final ConfigStore repo = this.repo;
                    final Context context = this.context;
                    // All seven checks use the non-short-circuit |, so every h or j call runs each
                    // time; h is used for pinState and pinLabel, and j for the rest.
                    final boolean invalid = composer.h(pinState) | composer.j(scope) | composer.j(pinEditor) | composer.h(pinLabel) | composer.j(pinInfo) | composer.j(repo) | composer.j(context);
                    Object nextSlotForCache = composer.M();
                    // A new PinSetupLambda is stored with h0 when any check reported a change or
                    // the slot still holds the P.k_2.a sentinel; otherwise the stored one is
                    // reused.
                    if (invalid || nextSlotForCache == P.k_2.a) {
                        final PinSetupLambda pinSetupLambda = new PinSetupLambda(scope, pinState, pinEditor, pinLabel, context, this.firstState, this.secondState, pinInfo, repo, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState, this.ninthState);
                        composer.h0(pinSetupLambda);
                        nextSlotForCache = pinSetupLambda;
                    }
                    final K3.a_2 action = (K3.a_2)nextSlotForCache;
                    // q(false) closes the group opened by X(-1224400529) before the button is
                    // emitted, which keeps the groups balanced.
                    composer.q(false);
                    M.E0_2.b(action, null, false, null, null, null, null, null, ComposableSingletons.buttonContentAlt, composer, 805306368, 510);
                }
                return w3.r_2.a;
            }
            case 0: {
                final P.o_2 composer2 = (P.o_2)o;
                if ((((Number)o2).intValue() & 0x3) == 0x2 && composer2.C()) {
                    composer2.S();
                }
                else {
                    composer2.X(-1224400529);
                    final P.Y_2 pinState2 = this.pinState;
                    final V3.w_2 scope2 = this.scope;
                    final String pinLabel2 = this.pinLabel;
                    final ChatRepository pinEditor2 = this.pinEditor;
                    final FamilyStore pinInfo2 = this.pinInfo;
                    final ConfigStore repo2 = this.repo;
                    final Context context2 = this.context;
                    // These are the same checks as in the default branch, but pinLabel is tested
                    // before pinEditor to follow this variant's parameter order.
                    final boolean invalid2 = composer2.h(pinState2) | composer2.j(scope2) | composer2.h(pinLabel2) | composer2.j(pinEditor2) | composer2.j(pinInfo2) | composer2.j(repo2) | composer2.j(context2);
                    Object nextSlotForCache2 = composer2.M();
                    if (invalid2 || nextSlotForCache2 == P.k_2.a) {
                        // This call uses the PinSetupLambda constructor that takes the label
                        // before the repository.
                        final PinSetupLambda pinSetupLambda2 = new PinSetupLambda(scope2, pinState2, pinLabel2, pinEditor2, context2, this.firstState, this.secondState, pinInfo2, repo2, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState, this.ninthState);
                        composer2.h0(pinSetupLambda2);
                        nextSlotForCache2 = pinSetupLambda2;
                    }
                    final K3.a_2 action2 = (K3.a_2)nextSlotForCache2;
                    composer2.q(false);
                    // This branch differs from the default branch only in parameter order and in
                    // using buttonContent.
                    M.E0_2.b(action2, null, false, null, null, null, null, null, ComposableSingletons.buttonContent, composer2, 805306368, 510);
                }
                return w3.r_2.a;
            }
        }
    }
}
