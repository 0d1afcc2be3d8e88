/*
 * Draws the body of a permission onboarding page inside a box scope: an icon, a title, two
 * full-width cards, an optional microphone note, a continue button and an optional secondary
 * button. The granted flag decides both whether the microphone note appears and what the continue
 * button receives. The secondary button exists only when onSecondaryAction is non-null, and it
 * runs through a remembered WorkerTask with its own coroutine scope and busy flag.
 */
package app.onboarding;

import android.content.Context;
import K3.Function0;
import K3.Function3;
import L3.Intrinsics;
import w3.Unit;

public final class OnboardingPageContent2 implements Function3 {

    public final boolean granted;

    public final Function0 onContinue;

    public final Function0 onSecondaryAction;

    public final Context context;

    public final P.Y_2 settingsState;

    public final d.j launcher;

    public final P.Y_2 launcherState;

    public OnboardingPageContent2(boolean granted, Function0 onContinue, Function0 onSecondaryAction, Context context, P.Y_2 settingsState, d.j launcher, P.Y_2 launcherState) {
        this.granted = granted;
        this.onContinue = onContinue;
        this.onSecondaryAction = onSecondaryAction;
        this.context = context;
        this.settingsState = settingsState;
        this.launcher = launcher;
        this.launcherState = launcherState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        z.s_2 boxScope = (z.s_2) obj;
        P.o_2 composer = (P.o_2) obj2;
        int intValue = ((Number) obj3).intValue();
        Intrinsics.e(boxScope, "$this$OnboardingPage");
        // If bits 1 and 2 of the flag are clear, they are filled from composer.h(boxScope): 4 when
        // it returns true, else 2, so a flag of 0 becomes 4 or 2.
        if ((intValue & 6) == 0) {
            intValue |= composer.h(boxScope) ? 4 : 2;
        }
        // When the masked flag equals 18 and composer.C() is true, only composer.S() runs and
        // nothing below is emitted.
        if ((intValue & 19) == 18 && composer.C()) {
            composer.S();
        } else {
            b0.n_2 fillModifier = b0.n_2.a;
            z.c_2.a(composer, z.s_2.b(boxScope));
            M.B1_2.b("🛡️", null, 0L, S3.k_2.u(56), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
            String title = z4.t_2.E(R.string.onboarding_permission_title, composer);
            P.T0_2 typographyKey = M.H1_2.a;
            TextStyleText(title, composer, typographyKey);
            // Both cards fill the full width, and each gets its own content lambda built from the
            // context and either the settings state or the launcher pair.
            b0.q_2 fillWidth = androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0f);
            P.Y_2 mutableState = this.settingsState;
            M.E0_2.d(fillWidth, null, null, null, X.k_2.d(568137258, new DashboardContent(this.context, mutableState, 0), composer), composer, 24582, 14);
            b0.q_2 fillWidth2 = androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0f);
            d.j jVar = this.launcher;
            P.Y_2 mutableState2 = this.launcherState;
            M.E0_2.d(fillWidth2, null, null, null, X.k_2.d(2113569427, new ScreenLambda(this.context, jVar, mutableState2), composer), composer, 24582, 14);
            // This composer.X call and the composer.q(false) after the if enclose the
            // granted-dependent note, so both calls run whether or not the note is shown.
            composer.X(2021375267);
            if (!this.granted) {
                // Shown only while permission is missing; the text joins the microphone name and
                // description resources with a dash separator.
                String micText = C.p_2.x(z4.t_2.E(R.string.onboarding_mic_name, composer), " — ", z4.t_2.E(R.string.onboarding_mic_desc, composer));
                J0.M_2 smallStyle = ((M.G1_2) composer.l(typographyKey)).l;
                M.B1_2.b(micText, null, ((M.Q_2) composer.l(M.T_2.a)).s, 0L, null, null, 0L, new U0.k_2(3), 0L, 0, false, 0, 0, smallStyle, composer, 0, 0, 65018);
            }
            composer.q(false);
            z.c_2.a(composer, z.s_2.b(boxScope));
            // this.granted goes in as the third argument, so the continue control follows the
            // permission state on every pass.
            M.E0_2.b(this.onContinue, null, this.granted, null, null, null, null, null, ComposeSingletons.primaryButton, composer, 805306368, 506);
            Function0 secondaryAction = this.onSecondaryAction;
            composer.X(-1946712508);
            // The scope, busy flag and WorkerTask are created and stored only inside this branch,
            // so a null action skips all of them.
            if (secondaryAction != null) {
                Object rememberedScope = composer.M();
                P.T_2 empty = P.k_2.a;
                if (rememberedScope == empty) {
                    // The coroutine scope is created only when the slot holds the P.k_2.a
                    // sentinel; otherwise the stored scope is reused.
                    rememberedScope = P.b_2.k(composer);
                    composer.h0(rememberedScope);
                }
                V3.w_2 coroutineScope = (V3.w_2) rememberedScope;
                composer.X(1849434622);
                Object rememberedFlag = composer.M();
                if (rememberedFlag == empty) {
                    // The busy flag starts false, so the secondary button starts enabled.
                    rememberedFlag = P.b_2.q(Boolean.FALSE);
                    composer.h0(rememberedFlag);
                }
                P.Y_2 busyState = (P.Y_2) rememberedFlag;
                composer.q(false);
                // The button stays enabled only while the busy flag is false.
                boolean enabled = !((Boolean) busyState.getValue()).booleanValue();
                b0.q_2 paddedModifier = androidx.compose.foundation.layout.b_2.i(fillModifier, 0.0f, 0.0f, 0.0f, 40, 7);
                composer.X(-1224400529);
                // Bitwise | runs all three checks on every pass; a new WorkerTask is built when
                // any of scope, context or action reports a change, or when the slot is empty.
                boolean changed = composer.j(coroutineScope) | composer.j(this.context) | composer.h(secondaryAction);
                Object rememberedAction = composer.M();
                if (changed || rememberedAction == empty) {
                    // The task receives the same busy flag that drives enabled above, together
                    // with the scope, context and action.
                    WorkerTask workerTask = new WorkerTask(coroutineScope, busyState, this.context, secondaryAction, 1);
                    composer.h0(workerTask);
                    rememberedAction = workerTask;
                }
                Function0 action = (Function0) rememberedAction;
                composer.q(false);
                M.E0_2.g(action, paddedModifier, enabled, null, null, null, ComposeSingletons.secondaryButton, composer, 805306416, 504);
            }
            composer.q(false);
        }
        return Unit.a;
    }

    /**
     * Title helper: looks up the typography value for typographyKey and uses its e style for the
     * text.
     */
    private static void TextStyleText(String text, P.o_2 composer, P.T0_2 typographyKey) {
        M.B1_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer.l(typographyKey)).e, composer, 0, 0, 65534);
    }
}
