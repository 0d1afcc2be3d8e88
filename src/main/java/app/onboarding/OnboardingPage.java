/*
 * Draws the contents of an onboarding column as a K3.f_2 invoked with a column scope, a composer
 * and an int flag value. Text fields for an email and a hint write back to their states through
 * remembered lambdas. errorState, passwordState and bannerState each add an element only when
 * non-null. A submit button runs EmailSubmitAction, which receives the scope, context, onClick and
 * the states. An optional second button runs onSubmit when it is supplied, and isLoadingState
 * disables both buttons while it holds true.
 */
package app.onboarding;

import android.content.Context;

public final class OnboardingPage implements K3.f_2 {
    public final boolean showTopButton;
    public final P.Y_2 emailState;
    public final P.Y_2 errorState;
    public final P.Y_2 passwordState;
    public final P.Y_2 hintState;
    public final K3.a_2 onSubmit;
    public final V3.w_2 scope;
    public final Context context;
    public final P.Y_2 bannerState;
    public final K3.a_2 onClick;
    /**
     * Must hold a non-null Boolean, since e unboxes it twice to set the buttons' enabled flags.
     */
    public final P.Y_2 isLoadingState;

    public OnboardingPage(boolean z, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3, P.Y_2 mutableState4, K3.a_2 onSubmit, V3.w_2 coroutineScope, Context context, P.Y_2 mutableState5, K3.a_2 onClick, P.Y_2 mutableState6) {
        this.showTopButton = z;
        this.emailState = mutableState;
        this.errorState = mutableState2;
        this.passwordState = mutableState3;
        this.hintState = mutableState4;
        this.onSubmit = onSubmit;
        this.scope = coroutineScope;
        this.context = context;
        this.bannerState = mutableState5;
        this.onClick = onClick;
        this.isLoadingState = mutableState6;
    }

    @Override
    public final Object e(Object receiver, Object c, Object obj) {
        z.s_2 columnScope = (z.s_2) receiver;
        P.o_2 composer = (P.o_2) c;
        int intValue = ((Number) obj).intValue();
        L3.l_2.e(columnScope, "$this$OnboardingPage");
        // If flag bits 6 are clear, 4 or 2 is ORed in depending on composer.h(columnScope).
        // Drawing is skipped only when the result masked with 0x13 equals 18 and composer.C() is
        // true. Example: flags 18 already have bit 2 set, so they stay 18, and 18 & 0x13 = 18
        // allows the skip. Flags 0 become 4 or 2, which never mask to 18, so the body runs.
        if ((((intValue & 6) == 0 ? intValue | (composer.h(columnScope) ? 4 : 2) : intValue) & 0x13) == 18 && composer.C()) {
            composer.S();
        } else {
            b0.n_2 modifier = b0.n_2.a;
            z.c_2.a(composer, z.s_2.b(columnScope));
            M.B1_2.b("\ud83d\udd17", null, 0L, S3.k_2.u(56), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
            String title = z4.t_2.E(2131755601, composer);
            P.T0_2 typographyLocal = M.H1_2.a;
            M.B1_2.b(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer.l(typographyLocal)).e, composer, 0, 0, 65534);
            String subtitle = z4.t_2.E(2131755607, composer);
            J0.M_2 subtitleStyle = ((M.G1_2) composer.l(typographyLocal)).j;
            P.T0_2 colorsLocal = M.T_2.a;
            M.B1_2.b(subtitle, null, ((M.Q_2) composer.l(colorsLocal)).s, 0L, null, null, 0L, new U0.k_2(3), 0L, 0, false, 0, 0, subtitleStyle, composer, 0, 0, 65018);
            composer.X(-1045280755);
            // The top button appears only when showTopButton was passed as true. The composer.X
            // and composer.q(false) around it run either way.
            if (this.showTopButton) {
                M.E0_2.d(androidx.compose.foundation.layout.c_2.d(modifier, 1.0F), null, null, null, ComposableSingletons$AuthScreenKt.topButtonContent, composer, 24582, 14);
            }
            composer.q(false);
            P.Y_2 emailState = this.emailState;
            String email = (String) emailState.getValue();
            composer.X(-1746271574);
            // The email change lambda is rebuilt when emailState, errorState or passwordState
            // changes, or when composer.M returns P.k_2.a. It is given all three states, not only
            // the email one.
            boolean changed = composer.h(emailState);
            P.S0 errorState = this.errorState;
            boolean changed1 = changed | composer.h(errorState);
            P.S0 passwordState = this.passwordState;
            boolean changed2 = changed1 | composer.h(passwordState);
            Object emailChange = composer.M();
            P.T_2 empty = P.k_2.a;
            if (changed2 || emailChange == empty) {
                emailChange = new MultiLambda(emailState, errorState, passwordState, 6);
                composer.h0(emailChange);
            }
            K3.c_2 onEmailChange = (K3.c_2) emailChange;
            composer.q(false);
            M.r0_2.a(email, onEmailChange, null, false, null, ComposableSingletons$AuthScreenKt.emailLabel, ComposableSingletons$AuthScreenKt.emailPlaceholder, null, null, null, null, true, 0, 0, null, null, composer, 14155776, 12582912, 8257340);
            P.Y_2 hintState = this.hintState;
            String hint = (String) hintState.getValue();
            composer.X(5004770);
            boolean hintChanged = composer.h(hintState);
            Object hintChange = composer.M();
            if (hintChanged || hintChange == empty) {
                hintChange = new ValueUpdater(hintState, 5);
                composer.h0(hintChange);
            }
            K3.c_2 onHintChange = (K3.c_2) hintChange;
            composer.q(false);
            M.r0_2.a(hint, onHintChange, null, false, null, ComposableSingletons$AuthScreenKt.hintLabel, null, null, null, null, null, true, 0, 0, null, null, composer, 1572864, 12582912, 8257468);
            // errorState holds a string resource id, which is resolved through z4.t_2.E only when
            // it is non-null.
            Number errorRes = (Integer) errorState.getValue();
            composer.X(-1045247080);
            if (errorRes != null) {
                String errorText = z4.t_2.E(errorRes.intValue(), composer);
                J0.M_2 errorStyle = ((M.G1_2) composer.l(typographyLocal)).l;
                M.B1_2.b(errorText, null, ((M.Q_2) composer.l(colorsLocal)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, errorStyle, composer, 0, 0, 65530);
            }
            composer.q(false);
            // passwordState is read as a nullable String and, when set, is shown inside
            // ErrorBannerContent.
            String errorDetail = (String) passwordState.getValue();
            composer.X(-1045239701);
            if (errorDetail != null) {
                K.i0_2.b(null, X.k_2.d(-746241197, new ErrorBannerContent(errorDetail, 0), composer), composer, 48);
            }
            composer.q(false);
            P.S0 bannerState = this.bannerState;
            String banner = (String) bannerState.getValue();
            composer.X(-1045225707);
            // A non-null banner string is rendered through ComposableSectionRenderer with kind 2,
            // inside the same full-width M.E0_2.d call that the top button uses.
            if (banner != null) {
                M.E0_2.d(androidx.compose.foundation.layout.c_2.d(modifier, 1.0F), null, null, null, X.k_2.d(1261119690, new ComposableSectionRenderer(2, banner), composer), composer, 24582, 14);
            }
            composer.q(false);
            z.c_2.a(composer, z.s_2.b(columnScope));
            P.Y_2 isLoadingState = this.isLoadingState;
            boolean enabled = !(Boolean) isLoadingState.getValue();
            K3.a_2 onSubmit = this.onSubmit;
            b0.q_2 buttonModifier;
            // The b_2.i wrapping goes on the submit button only when there is no second button.
            // Otherwise the second button gets it, so it always lands on the last button drawn.
            if (onSubmit == null) {
                buttonModifier = androidx.compose.foundation.layout.b_2.i(modifier, 0.0F, 0.0F, 0.0F, 40, 7);
            } else {
                buttonModifier = modifier;
            }
            composer.X(-1224400529);
            // isLoadingState is passed to EmailSubmitAction but is not among these keys. A change
            // in any of the other eight inputs triggers a rebuild.
            boolean submitChanged = composer.h(errorState) | composer.h(passwordState) | composer.j(this.scope) | composer.j(this.context) | composer.h(emailState) | composer.h(hintState) | composer.h(bannerState) | composer.h(this.onClick);
            Object submit = composer.M();
            if (submitChanged || submit == empty) {
                EmailSubmitAction submitAction = new EmailSubmitAction(this.scope, this.isLoadingState, this.errorState, this.passwordState, this.context, this.onClick, emailState, hintState, this.bannerState);
                composer.h0(submitAction);
                submit = submitAction;
            }
            K3.a_2 onSubmitClick = (K3.a_2) submit;
            composer.q(false);
            X.d_2 buttonContent = X.k_2.d(-15012263, new LoadingSpinnerContent(isLoadingState, 4), composer);
            M.E0_2.b(onSubmitClick, buttonModifier, enabled, null, null, null, null, null, buttonContent, composer, 805306368, 504);
            // onSubmit is never run by the first button. It is wired only to this second button,
            // which uses the same isLoadingState check to disable itself.
            if (onSubmit != null) {
                boolean secondaryEnabled = !(Boolean) isLoadingState.getValue();
                b0.q_2 secondaryModifier = androidx.compose.foundation.layout.b_2.i(modifier, 0.0F, 0.0F, 0.0F, 40, 7);
                X.d_2 secondaryContent = ComposableSingletons$AuthScreenKt.secondaryButtonContent;
                M.E0_2.g(this.onSubmit, secondaryModifier, secondaryEnabled, null, null, null, secondaryContent, composer, 805306416, 504);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
