/*
 * Fills a card with the family-sharing status, then either explanatory text for a minor or an
 * action button for everyone else. The status line depends on the FamilyIdentity and isLinked. An
 * extra hint appears when sharing is on but unlinked, or when it is linked but not armed. The
 * button's DeviceAdminAction receives the same isBusyState, messageState and errorState holders
 * that this card reads to enable the button and to show the failure text and error banner.
 */
package app.onboarding;

import android.content.Context;
import app.chat.ConfigStore;
import app.chat.FamilyIdentity;
import app.chat.FamilyStore;
import app.guard.SectionCard;

public final class DeviceAdminCard implements K3.f_2 {
    public final Context context;
    public final V3.w_2 pinValidator;
    /**
     * Holds an error message or null; the banner for it appears only while messageState is true.
     */
    public final P.Y_2 errorState;
    public final FamilyStore actions;
    public final K3.a_2 onDismiss;
    public final boolean isArmed;
    public final FamilyIdentity config;
    /**
     * While this holds true, the button is disabled.
     */
    public final P.Y_2 isBusyState;
    public final ConfigStore repository;
    /**
     * A Boolean holder; true shows the failure text.
     */
    public final P.Y_2 messageState;
    public final boolean isLinked;

    public DeviceAdminCard(Context context, FamilyIdentity config, boolean isLinked, boolean isArmed, FamilyStore cloudActions, V3.w_2 pinValidator, ConfigStore repository, K3.a_2 onDismiss, P.Y_2 isBusyState, P.Y_2 messageState, P.Y_2 errorState) {
        this.context = context;
        this.config = config;
        this.isLinked = isLinked;
        this.isArmed = isArmed;
        this.actions = cloudActions;
        this.pinValidator = pinValidator;
        this.repository = repository;
        this.onDismiss = onDismiss;
        this.isBusyState = isBusyState;
        this.messageState = messageState;
        this.errorState = errorState;
    }

    /**
     * Runs inside the card's scope, emits a padded column and returns Unit.
     */
    @Override
    public final Object e(Object scopeArg, Object composerArg, Object changedArg) {
        z.s_2 cardScope = (z.s_2) scopeArg;
        P.o_2 composer = (P.o_2) composerArg;
        int intValue = ((Number) changedArg).intValue();
        L3.l_2.e(cardScope, "$this$Card");
        // Skips only when bit 16 is set, bit 1 is clear and composer.C() is true. For example,
        // flags 16 can skip, but 17 or 0 cannot.
        if ((intValue & 17) == 16 && composer.C()) {
            composer.S();
            return kotlin.Unit.INSTANCE;
        }
        // The 16 here and the 8 gap on the measure policy below set the card's spacing.
        b0.q_2 paddedModifier = androidx.compose.foundation.layout.b_2.f(androidx.compose.foundation.layout.c_2.d(b0.n_2.a, 1.0f), 16);
        z.b_2 arrangement = z.j.a;
        z.r_2 measurePolicy = z.q_2.a(new z.g_2(8), b0.c_2.p, composer, 6);
        int compositeKeyHash = composer.P_3;
        P.k0_2 localMap = composer.n();
        b0.q_2 materializedModifier = b0.a_2.c(composer, paddedModifier);
        y0.j.c.getClass();
        y0.x_2 nodeConstructor = y0.i_2.b;
        composer.a0();
        if (composer.O) {
            composer.m(nodeConstructor);
        } else {
            composer.k0();
        }
        P.b_2.u(y0.i_2.e, composer, measurePolicy);
        P.b_2.u(y0.i_2.d, composer, localMap);
        y0.h_2 setCompositeKeyHash = y0.i_2.f;
        if (composer.O || !L3.l_2.a(composer.M(), Integer.valueOf(compositeKeyHash))) {
            l.F_2.k(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
        }
        P.b_2.u(y0.i_2.c, composer, materializedModifier);
        FamilyIdentity familyIdentity = this.config;
        Context context = this.context;
        boolean sharingEnabled = familyIdentity.sharingEnabled;
        boolean linked = this.isLinked;
        String statusText;
        // Without sharing, a fixed resource string is shown. With sharing, the text depends on
        // isLinked and the organizer email.
        if (!sharingEnabled) {
            statusText = context.getString(2131755431);
            L3.l_2.b(statusText);
        } else {
            statusText = UsageStatsHelper.sharingStatusText(context, linked, familyIdentity.organizerEmail);
        }
        P.T0_2 typographyLocal = M.H1_2.a;
        J0.M_2 statusStyle = ((M.G1_2) composer.l(typographyLocal)).i;
        M.B1_2.b(statusText, null, 0L, 0L, N0.k_2.h, null, 0L, null, 0L, 0, false, 0, 0, statusStyle, composer, 196608, 0, 65502);
        // Three exclusive cases: sharing on and unlinked; sharing on, linked but not armed; or
        // neither. The last opens an empty group, so each branch opens and closes exactly one
        // group.
        if (sharingEnabled && !linked) {
            composer.X(-735931824);
            M.B1_2.b(z4.t_2.E(2131755424, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer.l(typographyLocal)).l, composer, 0, 0, 65534);
            composer.q(false);
        } else if (sharingEnabled && !this.isArmed) {
            composer.X(-735466421);
            M.B1_2.b(z4.t_2.E(2131755289, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer.l(typographyLocal)).l, composer, 0, 0, 65534);
            composer.q(false);
        } else {
            composer.X(-735274221);
            composer.q(false);
        }
        // Minors get only text, chosen by whether sharing is on; everyone else gets the button.
        boolean isMinor = familyIdentity.isMinor;
        P.Y_2 messageState = this.messageState;
        P.Y_2 errorState = this.errorState;
        if (isMinor) {
            composer.X(-735220870);
            String purposesText;
            if (sharingEnabled) {
                composer.X(-735047859);
                purposesText = z4.t_2.E(2131755624, composer);
                composer.q(false);
            } else {
                composer.X(-734940692);
                purposesText = z4.t_2.E(2131755716, composer);
                composer.q(false);
            }
            J0.M_2 purposesStyle = ((M.G1_2) composer.l(typographyLocal)).l;
            M.B1_2.b(purposesText, null, ((M.Q_2) composer.l(M.T_2.a)).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, purposesStyle, composer, 0, 0, 65530);
            composer.q(false);
        } else {
            composer.X(-734500833);
            P.Y_2 isBusyState = this.isBusyState;
            boolean buttonEnabled = !((Boolean) isBusyState.getValue());
            composer.X(-1224400529);
            FamilyStore actions = this.actions;
            // Uses | rather than || so every composer.j and composer.h check runs on each pass.
            // The handler is rebuilt when any of the six inputs changed or the slot is still
            // empty.
            boolean inputsChanged = composer.j(actions) | composer.h(familyIdentity);
            V3.w_2 pinValidator = this.pinValidator;
            inputsChanged = inputsChanged | composer.j(pinValidator);
            ConfigStore repository = this.repository;
            inputsChanged = inputsChanged | composer.j(repository) | composer.j(context);
            K3.a_2 onDismiss = this.onDismiss;
            inputsChanged = inputsChanged | composer.h(onDismiss);
            Object clickCallback = composer.M();
            if (inputsChanged || clickCallback == P.k_2.a) {
                clickCallback = new DeviceAdminAction(actions, familyIdentity, pinValidator, isBusyState, messageState, repository, context, onDismiss, errorState);
                composer.h0(clickCallback);
            }
            K3.a_2 onClick = (K3.a_2) clickCallback;
            composer.q(false);
            // The button's content comes from TextContent variant 7 over the same FamilyIdentity.
            M.E0_2.g(onClick, null, buttonEnabled, null, null, null, X.k_2.d(-1901434569, new TextContent(7, familyIdentity), composer), composer, 805306368, 506);
            composer.q(false);
        }
        composer.X(-1824640546);
        // The failure text shows only while messageState holds true; the error banner also needs a
        // non-null error message.
        if ((Boolean) messageState.getValue()) {
            String failedText = z4.t_2.E(2131755235, composer);
            J0.M_2 failedStyle = ((M.G1_2) composer.l(typographyLocal)).l;
            M.B1_2.b(failedText, null, ((M.Q_2) composer.l(M.T_2.a)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, failedStyle, composer, 0, 0, 65530);
            String errorMessage = (String) errorState.getValue();
            if (errorMessage != null) {
                SectionCard.show(null, X.k_2.d(-1258088963, new ErrorBannerContent(errorMessage, 12), composer), composer, 48);
            }
        }
        composer.q(false);
        // Closes the column node opened near the top.
        composer.q(true);
        return kotlin.Unit.INSTANCE;
    }
}
