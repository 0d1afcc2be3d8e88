/*
 * Renders one onboarding page inside a box scope: a heading glyph, a title, body text, two
 * labelled text fields bound to codeState and confirmState, an error line read from errorState,
 * and a button that runs a cached SubmitAction. The three callbacks it hands out are kept in
 * composer slots. The first is built only once, while the other two are rebuilt when scope or
 * onSubmit report a change. The button's enabled flag is derived from canSubmitState, and its
 * content is built from canSubmitState.
 */
package app.onboarding;

/**
 * The P.Y_2 fields are read through getValue here and are also handed to the callbacks built
 * below, so both sides share the same states.
 */
public final class OnboardingPageContent implements K3.f_2 {
    public final V3.w_2 scope;
    public final K3.f_2 onSubmit;
    public final P.Y_2 codeState;
    public final P.Y_2 errorState;
    public final P.Y_2 confirmState;
    public final P.Y_2 canSubmitState;

    public OnboardingPageContent(final K3.f_2 onSubmit, final P.Y_2 codeState, final P.Y_2 errorState, final P.Y_2 confirmState, final P.Y_2 canSubmitState, final V3.w_2 scope) {
        this.scope = scope;
        this.onSubmit = onSubmit;
        this.codeState = codeState;
        this.errorState = errorState;
        this.confirmState = confirmState;
        this.canSubmitState = canSubmitState;
    }

    @Override
    public final Object e(final Object receiver, final Object composerArg, final Object changedArg) {
        final z.s_2 boxScope = (z.s_2)receiver;
        final P.o_2 composer = (P.o_2)composerArg;
        final int changed = ((Number)changedArg).intValue();
        L3.l_2.e((Object)boxScope, "$this$OnboardingPage");
        int dirty = changed;
        // When both 0x6 bits of changed are clear, composer.h(boxScope) decides the receiver's
        // bits: 0x4 if it returns true, 0x2 otherwise.
        if ((changed & 0x6) == 0x0) {
            if (composer.h(boxScope)) {
                dirty = (changed | 0x4);
            }
            else {
                dirty = (changed | 0x2);
            }
        }
        // The body is skipped only when dirty has 0x10 and 0x2 set, 0x1 is clear, and composer.C()
        // returns true. For example, changed 0x10 with h returning false gives dirty 0x12, which
        // qualifies.
        if ((dirty & 0x13) == 0x12 && composer.C()) {
            composer.S();
        }
        else {
            final b0.n_2 modifier = b0.n_2.a;
            z.c_2.a(composer, z.s_2.b(boxScope));
            M.B1_2.b("\ud83d\udd12", null, 0L, S3.k_2.u(56), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
            final String stringResource = z4.t_2.E(2131755242, composer);
            final P.T0_2 localTypography = M.H1_2.a;
            final J0.M_2 titleStyle = ((M.G1_2)composer.l(localTypography)).e;
            M.B1_2.b(stringResource, null, 0L, 0L, N0.k_2.i, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502);
            final String stringResource2 = z4.t_2.E(2131755631, composer);
            final J0.M_2 bodyStyle = ((M.G1_2)composer.l(localTypography)).j;
            final P.T0_2 localColors = M.T_2.a;
            M.B1_2.b(stringResource2, null, ((M.Q_2)composer.l(localColors)).s, 0L, null, null, 0L, new U0.k_2(3), 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65018);
            final P.Y_2 codeState = this.codeState;
            final String code = (String)codeState.getValue();
            final String stringResource3 = z4.t_2.E(2131755632, composer);
            final b0.q_2 height = androidx.compose.foundation.layout.c_2.o(220);
            // X, M, h0 and q(false) form a cached-slot pattern. M returns the stored value or the
            // P.k_2.a sentinel, and h0 stores a new one. Each X must be closed by q(false) before
            // the next group opens.
            composer.X(-1633490746);
            Object nextSlotForCache = composer.M();
            final P.T_2 empty = P.k_2.a;
            final P.Y_2 errorState = this.errorState;
            // Only the sentinel triggers construction and no inputs are compared, so this
            // InputValueUpdater is created once and then reused.
            if (nextSlotForCache == empty) {
                nextSlotForCache = new InputValueUpdater(codeState, errorState, 4);
                composer.h0(nextSlotForCache);
            }
            composer.q(false);
            OnboardingScreens.LabeledTextField(code, stringResource3, height, (K3.c_2)nextSlotForCache, composer, 3456, 0);
            final String confirm = (String)this.confirmState.getValue();
            final String stringResource4 = z4.t_2.E(2131755222, composer);
            final b0.q_2 height2 = androidx.compose.foundation.layout.c_2.o(220);
            composer.X(-1224400529);
            final boolean scopeChanged = composer.j(this.scope);
            final K3.f_2 onSubmit = this.onSubmit;
            // Both j calls are joined with | rather than ||, so each runs on every pass and the
            // sequence of composer calls stays fixed.
            final boolean invalid = scopeChanged | composer.j(onSubmit);
            Object nextSlotForCache2 = composer.M();
            if (invalid || nextSlotForCache2 == empty) {
                final P.Y_2 codeState2 = this.codeState;
                final V3.w_2 scope = this.scope;
                final P.Y_2 confirmState = this.confirmState;
                final P.Y_2 errorState2 = this.errorState;
                final P.Y_2 canSubmitState = this.canSubmitState;
                final K3.f_2 onSubmit2 = this.onSubmit;
                final PermissionGrantHandler permissionGrantHandler = new PermissionGrantHandler(onSubmit2, confirmState, errorState2, codeState2, canSubmitState, scope);
                composer.h0(permissionGrantHandler);
                nextSlotForCache2 = permissionGrantHandler;
            }
            composer.q(false);
            OnboardingScreens.LabeledTextField(confirm, stringResource4, height2, (K3.c_2)nextSlotForCache2, composer, 384, 0);
            // errorState holds either an Integer that z4.t_2.E resolves to text, or null, in which
            // case no error line is drawn.
            final Integer errorRes = (Integer)this.errorState.getValue();
            composer.X(1292034415);
            if (errorRes != null) {
                final String stringResource5 = z4.t_2.E(errorRes.intValue(), composer);
                final J0.M_2 errorStyle = ((M.G1_2)composer.l(localTypography)).l;
                M.B1_2.b(stringResource5, null, ((M.Q_2)composer.l(localColors)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, errorStyle, composer, 0, 0, 65530);
            }
            composer.q(false);
            z.c_2.a(composer, z.s_2.b(boxScope));
            final P.Y_2 canSubmitState2 = this.canSubmitState;
            // The button is enabled while canSubmitState holds false, because the value is flipped
            // with ^ true.
            final boolean enabled = (boolean)canSubmitState2.getValue() ^ true;
            final b0.q_2 padding = androidx.compose.foundation.layout.b_2.i(modifier, 0.0f, 0.0f, 0.0f, 40, 7);
            composer.X(-1224400529);
            final boolean submitInvalid = composer.j(this.scope) | composer.j(onSubmit);
            Object nextSlotForCache3 = composer.M();
            if (submitInvalid || nextSlotForCache3 == empty) {
                // The local named confirmState2 holds codeState, so SubmitAction receives
                // codeState and then confirmState in its argument list.
                final P.Y_2 confirmState2 = this.codeState;
                final P.Y_2 errorState3 = this.errorState;
                final K3.f_2 onSubmit3 = this.onSubmit;
                final V3.w_2 scope2 = this.scope;
                final P.Y_2 canSubmitState3 = this.canSubmitState;
                final P.Y_2 confirmState3 = this.confirmState;
                final SubmitAction submitAction = new SubmitAction(onSubmit3, canSubmitState3, errorState3, confirmState2, confirmState3, scope2);
                composer.h0(submitAction);
                nextSlotForCache3 = submitAction;
            }
            composer.q(false);
            // The cached SubmitAction becomes the button's K3.a_2 action, and the modifier built
            // above adds 40 of bottom padding.
            M.E0_2.b((K3.a_2)(L3.j)nextSlotForCache3, padding, enabled, null, null, null, null, null, X.k_2.d(-12756156, new EnabledStateLambda(canSubmitState2, 24), composer), composer, 805306416, 504);
        }
        return kotlin.Unit.INSTANCE;
    }
}
