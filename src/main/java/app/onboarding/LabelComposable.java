/*
 * Recomposition lambda that calls OnboardingScreens.LabeledTextField again with the captured
 * title, subtitle, modifier, click handler and flags, so the field can be recomposed again from
 * this lambda.
 */
package app.onboarding;

import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import lang.UnitValue;
import runtime.ComposeUpdater;
import runtime.UiComposer;
import ui.ModifierChain;

public final class LabelComposable implements TwoArgFunction {
    public final String title;
    public final String subtitle;
    public final ModifierChain modifier;
    public final OneArgFunction onClick;
    public final int flags;
    public final int flags2;

    public LabelComposable(String network, String infotext, ModifierChain androidid, OneArgFunction onclickhandler, int targetflag, int subtractortoken) {
        title = network;
        subtitle = infotext;
        modifier = androidid;
        onClick = onclickhandler;
        flags = targetflag;
        flags2 = subtractortoken;
    }
    @Override public final Object invoke(Object cb, Object e) {
        UiComposer composer = (UiComposer) cb;
        // Bit 0 is set on the captured flags before they pass through updateChangedFlags; the
        // second flags value is passed on unchanged.
        int changedFlags = ComposeUpdater.updateChangedFlags(flags | 1);
        OnboardingScreens.LabeledTextField(title, subtitle, (b0.q_2) modifier, onClick, (P.o_2) composer, changedFlags, flags2);
        return UnitValue.INSTANCE;
    }
}
