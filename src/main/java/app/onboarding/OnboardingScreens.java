/*
 * Compose screens for a multi-step onboarding flow and the helpers they call. OnboardingFlow
 * restores the current step from a ConfigStore through rememberPersistedState, sends it back to
 * the PIN step when recovery codes or a PIN are missing, and hands the step, the codes, the
 * repository and onComplete to FlowContent. The step screens wrap their content lambdas in
 * StepScaffold, which builds one layout node and runs the lambda inside it. validateAndSavePin and
 * generateRecoveryCodes write the PIN and the encoded recovery codes into the ConfigStore, and
 * submit guards a launched task with a busy flag.
 */
package app.onboarding;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.chat.ConfigStore;
import app.compose.ComposeSupport;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.crypto.KeyGenerator;

import org.dalvenex.app.R;
import org.dalvenex.app.core.RecoveryCodeSet;
import org.dalvenex.app.core.RecoveryCodes;

public abstract class OnboardingScreens {
    public static final ArrayList stepOrder = x3.l_2.X(x3.m_2.C(new OnboardingStep[]{
            OnboardingStep.Welcome, OnboardingStep.Role, OnboardingStep.Permissions,
            OnboardingStep.Pin, OnboardingStep.RecoveryCodes, OnboardingStep.Verify}),
            m4.l_2.r(OnboardingStep.DeviceAdmin));
    /**
     * Steps for which OnboardingFlow leaves enabled true even though previousStep returns null for
     * them.
     */
    public static final Set finalSteps = kotlin.collections.SetsKt.setOf(new OnboardingStep[]{OnboardingStep.RecoveryCodes,
            OnboardingStep.Verify, OnboardingStep.DeviceAdmin});

    public static final void BackNextStep(Function0 onBack, Function0 onNext, P.o_2 composer, int changed) {
        composer.Y(-81985139);
        // Masked with 0x13 (16+2+1), the value is 18 when the 2 and 16 bits are set and the 1 bit
        // is clear. The 2 bit comes from composer.j(onBack) being false (it adds 4 when true) or
        // from changed, and the 16 bit works the same way for onNext.
        if ((((composer.j(onBack) ? 4 : 2) | changed | (composer.j(onNext) ? 32 : 16)) & 0x13) == 18 && composer.C()) {
            composer.S();
        } else {
            StepScaffold(X.k_2.d(-1290333818, new StepContentLambda(onBack, onNext, 1), composer), composer, 6);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            // When composer.u() returns a scope, its d field gets an updater that holds the same
            // callbacks and the caller's original changed value.
            restartScope.d = new StepContentUpdater(onBack, onNext, changed, 4);
        }
    }

    public static final void OnboardingFlow(Function0 onComplete, P.o_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(onComplete, "onComplete");
        composer.Y(524997209);
        // Only onComplete is tested: under mask 3 the value is 2 when composer.j(onComplete) is
        // false, or changed supplies the 2 bit, and the 1 bit is clear.
        if ((((composer.j(onComplete) ? 4 : 2) | changed) & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            Context context = (Context) composer.l(AndroidCompositionLocals_androidKt.b);
            composer.X(5004770);
            boolean contextChanged = composer.h(context);
            Object repoSlot = composer.M();
            P.T_2 empty = P.k_2.a;
            // A new ConfigStore comes from ComposeSupport.createRepository when the context has
            // changed or the slot is still empty; otherwise the object already in the slot is
            // reused.
            ConfigStore repo = (ConfigStore) (contextChanged || repoSlot == empty
                    ? ComposeSupport.createRepository(context, composer) : repoSlot);
            composer.q(false);
            composer.X(5004770);
            boolean repoChanged = composer.j(repo);
            Object loadSlot = composer.M();
            // load and save are rebuilt only when repo changes, so rememberPersistedState receives
            // new callbacks only for a new repository.
            if (repoChanged || loadSlot == empty) {
                loadSlot = new ProviderLambda(repo, 11);
                composer.h0(loadSlot);
            }
            Function0 load = (Function0) loadSlot;
            composer.q(false);
            composer.X(5004770);
            boolean repoChangedForSave = composer.j(repo);
            Object saveSlot = composer.M();
            if (repoChangedForSave || saveSlot == empty) {
                saveSlot = new ConsumerLambda(repo, 11);
                composer.h0(saveSlot);
            }
            Function1 save = (Function1) saveSlot;
            composer.q(false);
            // The step state is created from load and handed to save by rememberPersistedState, so
            // it is kept in step with the repository.
            MutableState step = rememberPersistedState(load, save, composer);
            Object[] inputs = new Object[0];
            composer.X(1849434622);
            Object codesInitSlot = composer.M();
            // codesInit depends on nothing, so it is created only when its slot is empty.
            if (codesInitSlot == empty) {
                codesInitSlot = new SimpleLambda(25);
                composer.h0(codesInitSlot);
            }
            Function0 codesInit = (Function0) codesInitSlot;
            composer.q(false);
            MutableState codes = (MutableState) q0.c_2.E(inputs, null, codesInit, composer, 3072, 6);
            OnboardingStep current = (OnboardingStep) step.getValue();
            // A PIN counts as set whenever the repository holds a PIN hash.
            boolean hasPin = repo.getPinHash() != null;
            boolean enabled = true;
            boolean codesEmpty = ((List) codes.getValue()).isEmpty();
            OnboardingStep recoveryCodesStep = OnboardingStep.RecoveryCodes;
            OnboardingStep pinStep = OnboardingStep.Pin;
            // Go back to the PIN step when recovery codes or the PIN are missing
            step.setValue(current == recoveryCodesStep && codesEmpty || current.ordinal() > 5 && !hasPin ? pinStep : current);
            // Worked cases for the reset above: on RecoveryCodes with an empty codes list the step
            // becomes Pin, and a step with ordinal 6 or more becomes Pin when no hash is stored,
            // because && binds before ||. enabled turns false only for a step that has no previous
            // step and is outside finalSteps; for example, ordinal 0 gets null from previousStep,
            // so enabled is false unless that step is in finalSteps.
            if (previousStep((OnboardingStep) step.getValue()) == null) {
                OnboardingStep shown = (OnboardingStep) step.getValue();
                if (!finalSteps.contains(shown)) {
                    enabled = false;
                }
            }
            composer.X(5004770);
            boolean stepChanged = composer.h(step);
            Object backSlot = composer.M();
            // onBack is rebuilt whenever the step state object changes, and it is passed to
            // z4.e_2.a along with enabled.
            if (stepChanged || backSlot == empty) {
                backSlot = new StateLambda(step, 15);
                composer.h0(backSlot);
            }
            Function0 onBack = (Function0) backSlot;
            composer.q(false);
            z4.e_2.a(enabled, onBack, composer, 0, 0);
            // FlowContent receives the same step and codes state objects, the repository and
            // onComplete, so it works on the values read above.
            M.t1_2.a(androidx.compose.foundation.layout.c_2.c, null, 0L, 0L, 0.0F, 0.0F,
                    X.k_2.d(1384048244, new FlowContent(step, onComplete, repo, codes, 3), composer), composer, 12582918, 126);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            restartScope.d = new OnboardingFlowUpdater(onComplete, changed, 8);
        }
    }

    public static final void StepScaffold(X.d_2 content, P.o_2 composer, int changed) {
        composer.Y(483868644);
        // Only changed is tested here and content is never compared. Every caller in this file
        // passes 6, and 6 & 3 == 2, so for those callers the body is skipped whenever composer.C()
        // is true.
        if ((changed & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            b0.q_2 modifier = androidx.compose.foundation.layout.b_2.h(b0.a_2.a(z.c_2.e(androidx.compose.foundation.layout.c_2.c),
                    new z.X_2(3, 0)), 32, 0.0F, 2);
            b0.g_2 alignment = b0.c_2.q;
            z.b_2 arrangement = z.j.a;
            z.r_2 measurePolicy = z.q_2.a(new z.g_2(16), alignment, composer, 54);
            // keyHash, the locals and the materialized modifier are captured before the node call
            // and written into the node after it.
            int keyHash = composer.P_3;
            P.k0_2 locals = composer.n();
            b0.q_2 materialized = b0.a_2.c(composer, modifier);
            y0.x_2 constructor = y0.i_2.b;
            composer.a0();
            // composer.O selects between composer.m with constructor and composer.k0;
            // StepIndicator repeats the same sequence.
            if (composer.O) {
                composer.m(constructor);
            } else {
                composer.k0();
            }
            // The measure policy, the locals, the key hash and the modifier are applied in this
            // order, after the node call.
            P.b_2.u(y0.i_2.e, composer, measurePolicy);
            P.b_2.u(y0.i_2.d, composer, locals);
            y0.h_2 setKeyHash = y0.i_2.f;
            // keyHash is written only when composer.O is set or the value stored in the slot
            // differs from it.
            if (composer.O || !Intrinsics.areEqual(composer.M(), keyHash)) {
                l.F_2.k(keyHash, composer, keyHash, setKeyHash);
            }
            P.b_2.u(y0.i_2.c, composer, materialized);
            // content runs inside the node with z.s_2.a and 54 as its change bits;
            // composer.q(true) then closes the group opened by composer.a0().
            content.e(z.s_2.a, composer, 54);
            composer.q(true);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            restartScope.d = new ContentUpdater(content, changed, 1);
        }
    }

    public static final void PermissionsStep(Function0 onDone, P.o_2 composer, int changed) {
        composer.Y(-1262424050);
        if ((((composer.j(onDone) ? 4 : 2) | changed) & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            Context context = (Context) composer.l(AndroidCompositionLocals_androidKt.b);
            composer.X(1849434622);
            Object permsSlot = composer.M();
            P.T_2 empty = P.k_2.a;
            // The permission status is read once, when the slot is empty. A context change
            // rebuilds refresh but does not read this state again.
            if (permsSlot == empty) {
                permsSlot = P.b_2.q(UsageStatsHelper.readPermissions(context));
                composer.h0(permsSlot);
            }
            MutableState perms = (MutableState) permsSlot;
            composer.q(false);
            composer.X(-1633490746);
            boolean contextChanged = composer.j(context);
            Object refreshSlot = composer.M();
            if (contextChanged || refreshSlot == empty) {
                refreshSlot = new StatusUpdater(context, perms, 3);
                composer.h0(refreshSlot);
            }
            Function0 refresh = (Function0) refreshSlot;
            composer.q(false);
            // ObserveRefresh receives refresh, which holds both the context and the perms state.
            UsageStatsHelper.ObserveRefresh(refresh, composer, 0);
            // Both flags must be true; for example, usageAccess true with overlay false gives
            // false.
            boolean allGranted = ((PermissionStatuses) perms.getValue()).usageAccess
                    && ((PermissionStatuses) perms.getValue()).overlay;
            StepScaffold(X.k_2.d(-1288244409, new DashboardAndOnboardingRenderer(allGranted, onDone, context, perms, 1), composer),
                    composer, 6);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            restartScope.d = new OnboardingFlowUpdater(onDone, changed, 6);
        }
    }

    public static final void LabeledTextField(String value, String label, b0.q_2 modifier, Function1 onValueChange,
                                      P.o_2 composer, int changed, int defaults) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        composer.Y(-902917849);
        // dirty packs two values per parameter: 4/2 for value and 32/16 for label from composer.h,
        // and then 256/128 for modifier and 2048/1024 for onValueChange.
        int dirty = (composer.h(value) ? 4 : 2) | changed | (composer.h(label) ? 32 : 16);
        int modifierDefault = defaults & 4;
        b0.q_2 actualModifier;
        // With the 4 bit of defaults set, the modifier is marked 0x180 and is replaced by b0.n_2.a
        // in the body. When changed already carries modifier bits, composer.h(modifier) is never
        // called.
        if (modifierDefault != 0) {
            dirty |= 0x180;
            actualModifier = modifier;
        } else if ((changed & 0x180) == 0) {
            actualModifier = modifier;
            dirty |= composer.h(modifier) ? 256 : 128;
        } else {
            actualModifier = modifier;
        }
        // composer.j(onValueChange) is called only when changed has no bits in 0xc00.
        if ((changed & 0xc00) == 0) {
            dirty |= composer.j(onValueChange) ? 2048 : 1024;
        }
        // 0x493 is 1024+128+16+2+1, and 1170 is the same value without the 1. The body is skipped
        // only when the 2, 16, 128 and 1024 bits are all set, the 1 bit is clear and composer.C()
        // is true; a default modifier supplies its 128 through 0x180.
        if ((dirty & 0x493) == 1170 && composer.C()) {
            composer.S();
        } else {
            actualModifier = modifierDefault != 0 ? b0.n_2.a : actualModifier;
            o0.a_2 provided = (o0.a_2) composer.l(z0.h0_2.l);
            G.d0_2 textOptions = new G.d0_2(8, 123);
            O0.s_2 transformation = new O0.s_2();
            composer.X(-1746271574);
            int valueBits = dirty & 0xe;
            // The change handler is rebuilt when value's bits equal 4, when composer.j(provided)
            // is true, or when onValueChange's bits equal 2048. The plain | evaluates all three
            // checks each time.
            boolean invalid = valueBits == 4 | composer.j(provided) | (dirty & 0x1c00) == 2048;
            Object changeSlot = composer.M();
            if (invalid || changeSlot == P.k_2.a) {
                changeSlot = new MultiLambda(value, provided, onValueChange, 8);
                composer.h0(changeSlot);
            }
            Function1 onChange = (Function1) changeSlot;
            composer.q(false);
            // Only value's bits and the modifier bits (dirty & 0x380) are forwarded, together with
            // 0x180000; label reaches the field through ErrorBannerContent.
            M.r0_2.a(value, onChange, actualModifier, false, null, X.k_2.d(-784788403, new ErrorBannerContent(label, 8), composer),
                    null, null, transformation, textOptions, null, true, 0, 0, null, null, composer,
                    0x180000 | valueBits | dirty & 0x380, 12779520, 8208312);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            // actualModifier is the passed modifier, or b0.n_2.a when the default was applied in
            // this run's body; the original changed and defaults are kept with it.
            restartScope.d = new LabelComposable(value, label, actualModifier, (app.functions.OneArgFunction) onValueChange, changed, defaults);
        }
    }

    public static final void PinStep(Function3 onSave, P.o_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(onSave, "onSave");
        composer.Y(-306202195);
        if ((((composer.j(onSave) ? 4 : 2) | changed) & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            Object scopeSlot = composer.M();
            P.T_2 empty = P.k_2.a;
            // The scope made by P.b_2.k(composer) is stored in the first empty slot and reused on
            // later compositions.
            if (scopeSlot == empty) {
                scopeSlot = P.b_2.k(composer);
                composer.h0(scopeSlot);
            }
            CoroutineScope scope = (CoroutineScope) scopeSlot;
            composer.X(1849434622);
            Object pinSlot = composer.M();
            if (pinSlot == empty) {
                // pin, confirm, status and busy start as empty text, empty text, null and false.
                // Each lives in its own slot under the same key, so these reads must keep this
                // order.
                pinSlot = P.b_2.q("");
                composer.h0(pinSlot);
            }
            MutableState pin = (MutableState) pinSlot;
            Object confirmSlot = ComposeSupport.nextGroupSlot(1849434622, composer, false);
            if (confirmSlot == empty) {
                confirmSlot = P.b_2.q("");
                composer.h0(confirmSlot);
            }
            MutableState confirm = (MutableState) confirmSlot;
            Object statusSlot = ComposeSupport.nextGroupSlot(1849434622, composer, false);
            if (statusSlot == empty) {
                statusSlot = P.b_2.q(null);
                composer.h0(statusSlot);
            }
            MutableState status = (MutableState) statusSlot;
            Object busySlot = ComposeSupport.nextGroupSlot(1849434622, composer, false);
            if (busySlot == empty) {
                busySlot = P.b_2.q(Boolean.FALSE);
                composer.h0(busySlot);
            }
            MutableState busy = (MutableState) busySlot;
            composer.q(false);
            // The four states and the scope go to OnboardingPageContent with onSave, so the page
            // works on these same objects.
            StepScaffold(X.k_2.d(1632627540, new OnboardingPageContent((K3.f_2) onSave, (P.Y_2) pin, (P.Y_2) status, (P.Y_2) confirm, (P.Y_2) busy, (V3.w_2) scope), composer),
                    composer, 6);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            restartScope.d = new PinEntryUpdater(onSave, changed, 1);
        }
    }

    public static final void RecoveryCodesStep(List codes, Function0 onConfirm, P.o_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(codes, "codes");
        Intrinsics.checkNotNullParameter(onConfirm, "onConfirm");
        composer.Y(-1574941635);
        // The 0x13 test works as in BackNextStep, with codes taking the place of onBack and
        // onConfirm the place of onNext.
        if ((((composer.j(codes) ? 4 : 2) | changed | (composer.j(onConfirm) ? 32 : 16)) & 0x13) == 18 && composer.C()) {
            composer.S();
        } else {
            Context ctx = (Context) composer.l(AndroidCompositionLocals_androidKt.b);
            StepScaffold(X.k_2.d(1469310692, new ScreenLambda(ctx, codes, onConfirm, 6), composer), composer, 6);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            restartScope.d = new RecoveryCodesUpdater(codes, onConfirm, changed, 1);
        }
    }

    public static final void BackNextSkipStep(Function0 onBack, Function0 onNext, Function0 onSkip,
                                              P.o_2 composer, int changed) {
        composer.Y(-1028739288);
        // 0x93 is 128+16+2+1 and 146 drops the 1, so a skip needs the 2, 16 and 128 bits, each
        // coming from composer.j being false for onBack, onNext and onSkip or from changed.
        if ((((composer.j(onBack) ? 4 : 2) | changed | (composer.j(onNext) ? 32 : 16)
                | (composer.j(onSkip) ? 256 : 128)) & 0x93) == 146 && composer.C()) {
            composer.S();
        } else {
            StepScaffold(X.k_2.d(1471639695, new ScreenLambda(onBack, onNext, onSkip, 7), composer), composer, 6);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            restartScope.d = new ActionLambda(onBack, onNext, onSkip, changed);
        }
    }

    public static final void StepIndicator(int current, int total, b0.q_2 modifier, P.o_2 composer, int changed) {
        composer.Y(-814226578);
        // current and total add 4/2 and 32/16 through composer.f. The 128 bit in 0x93 is never
        // added here, so the body can be skipped only when changed itself carries 128.
        if ((((composer.f(current) ? 4 : 2) | changed | (composer.f(total) ? 32 : 16)) & 0x93) == 146 && composer.C()) {
            composer.S();
        } else {
            z.b_2 arrangement = z.j.a;
            // The same 8 goes to z.g_2 for the row and to c_2.k for each dot.
            float dotSize = 8;
            z.M_2 measurePolicy = z.L_2.a(new z.g_2(dotSize), b0.c_2.n, composer, 54);
            int keyHash = composer.P_3;
            P.k0_2 locals = composer.n();
            b0.q_2 materialized = b0.a_2.c(composer, modifier);
            y0.x_2 constructor = y0.i_2.b;
            composer.a0();
            if (composer.O) {
                composer.m(constructor);
            } else {
                composer.k0();
            }
            P.b_2.u(y0.i_2.e, composer, measurePolicy);
            P.b_2.u(y0.i_2.d, composer, locals);
            y0.h_2 setKeyHash = y0.i_2.f;
            if (composer.O || !Intrinsics.areEqual(composer.M(), keyHash)) {
                l.F_2.k(keyHash, composer, keyHash, setKeyHash);
            }
            P.b_2.u(y0.i_2.c, composer, materialized);
            composer.X(-1411506611);
            // One dot per index. With total 5 and current 2, indices 0 to 2 take color a and
            // indices 3 and 4 take color B. A total of zero or less draws no dots, a negative
            // current leaves every dot B, and a current of total or more makes every dot a.
            for (int index = 0; index < total; index++) {
                b0.q_2 dotModifier = w4.a_2.d(androidx.compose.foundation.layout.c_2.k(b0.n_2.a, dotSize), F.e_2.a);
                long color;
                // Dots up to the current step use the first color, the rest the second
                if (index <= current) {
                    composer.X(-1061514905);
                    color = ((M.Q_2) composer.l(M.T_2.a)).a;
                    composer.q(false);
                } else {
                    composer.X(-1061412512);
                    color = ((M.Q_2) composer.l(M.T_2.a)).B;
                    composer.q(false);
                }
                z.n_2.a(androidx.compose.foundation.a_2.a(dotModifier, color, i0.C_2.a), composer, 0);
            }
            // composer.q(false) closes the loop group from composer.X(-1411506611), and q(true)
            // closes the node opened by a0().
            composer.q(false);
            composer.q(true);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            // modifier is kept in the updater even though the skip check never looks at it.
            restartScope.d = new ProgressUpdater(current, total, modifier, changed);
        }
    }

    public static final void ContinueStep(Function0 onContinue, P.o_2 composer, int changed) {
        composer.Y(-677008);
        // Same single-parameter skip test as OnboardingFlow, applied to onContinue.
        if ((((composer.j(onContinue) ? 4 : 2) | changed) & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            StepScaffold(X.k_2.d(-958909655, new SectionContent(onContinue, 2), composer), composer, 6);
        }
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            restartScope.d = new OnboardingFlowUpdater(onContinue, changed, 7);
        }
    }

    public static final void submit(Function3 service, MutableState busy, MutableState error,
                                    MutableState result, MutableState count, CoroutineScope scope) {
        // A call made while busy is true returns without launching anything, so repeated calls do
        // not start a second task.
        if ((Boolean) busy.getValue()) {
            return;
        }
        // busy is set and error cleared before the launch, so the task starts with error null.
        busy.setValue(Boolean.TRUE);
        error.setValue(null);
        // FetchCountTask receives service and all four states, and it is started in scope.
        V3.z_2.t(scope, null, null, new FetchCountTask(service, result, count, error, busy, null), 3);
    }

    public static final List generateRecoveryCodes(ConfigStore repo) {
        Intrinsics.checkNotNullParameter(repo, "repo");
        // The pair's first element is the plain list returned to the caller; the second, a
        // RecoveryCodeSet, is encoded and stored under "recovery_codes" in repo.settings.
        kotlin.Pair generated = RecoveryCodes.INSTANCE.generate(6);
        List codes = (List) generated.getFirst();
        String encoded = ((RecoveryCodeSet) generated.getSecond()).encode();
        repo.settings.putString("recovery_codes", encoded);
        return codes;
    }

    public static final OnboardingStep previousStep(OnboardingStep before) {
        // Only ordinals 1, 4 and 5 have a previous step (Welcome, Role and Permissions); every
        // other ordinal, such as 0 or 6, gives null.
        int ordinal = before.ordinal();
        if (ordinal == 1) {
            return OnboardingStep.Welcome;
        }
        if (ordinal == 4) {
            return OnboardingStep.Role;
        }
        if (ordinal != 5) {
            return null;
        }
        return OnboardingStep.Permissions;
    }

    public static final MutableState rememberPersistedState(Function0 initial, Function1 persist, P.o_2 composer) {
        Intrinsics.checkNotNullParameter(initial, "initial");
        Intrinsics.checkNotNullParameter(persist, "persist");
        composer.X(-830680747);
        Object[] inputs = new Object[0];
        composer.X(5004770);
        boolean initialChanged = composer.h(initial);
        Object initSlot = composer.M();
        P.T_2 empty = P.k_2.a;
        // The init wrapper around initial is rebuilt only when initial changes.
        if (initialChanged || initSlot == empty) {
            initSlot = new ActionWrapper(initial, 4);
            composer.h0(initSlot);
        }
        Function0 init = (Function0) initSlot;
        composer.q(false);
        MutableState state = (MutableState) q0.c_2.E(inputs, null, init, composer, 0, 6);
        // value is read here so that it can serve as the key for the effect below.
        Object value = state.getValue();
        composer.X(-1633490746);
        // The PolicyValueCoroutine over persist and state is rebuilt when either of them changes.
        boolean invalid = composer.h(persist) | composer.h(state);
        Object effectSlot = composer.M();
        if (invalid || effectSlot == empty) {
            effectSlot = new PolicyValueCoroutine(persist, state, null);
            composer.h0(effectSlot);
        }
        Function2 effect = (Function2) effectSlot;
        composer.q(false);
        // Persist the state again whenever its value changes
        P.b_2.e(effect, composer, value);
        // Closes the group opened by composer.X(-830680747) at the start of the method.
        composer.q(false);
        return state;
    }

    // Returns an error message resource id, or null once the PIN is saved
    public static final Integer validateAndSavePin(ConfigStore repo, String pin, String confirm) {
        Intrinsics.checkNotNullParameter(repo, "repo");
        Intrinsics.checkNotNullParameter(pin, "pin");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        boolean digitsOnly = true;
        // Character.isDigit also accepts non-ASCII Unicode digits. An empty pin passes this loop
        // but then fails the length test.
        for (int index = 0; index < pin.length(); index++) {
            if (!Character.isDigit(pin.charAt(index))) {
                digitsOnly = false;
                break;
            }
        }
        // Examples: "12a4" or "123" give error_pin_must_be_4_digits, and "1234" with confirm
        // "1243" gives error_pins_mismatch. The length check runs before the comparison.
        if (pin.length() != 4 || !digitsOnly) {
            return Integer.valueOf((int) R.string.error_pin_must_be_4_digits);
        }
        if (!Intrinsics.areEqual(pin, confirm)) {
            return Integer.valueOf((int) R.string.error_pins_mismatch);
        }
        // The PIN is stored before any keystore work, so it stays saved and null is still returned
        // when the key steps below fail.
        repo.setPin(pin);
        // Recreate the biometric key; keystore failures are ignored
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // A key left under this alias by an earlier PIN is removed before the new one is made.
            keyStore.deleteEntry("yamete_biometric_provision");
        } catch (Exception e) {
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 is encrypt plus decrypt (1 | 2). The key is AES-GCM with no padding,
            // requires user authentication, and is invalidated when new biometrics are enrolled.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("yamete_biometric_provision", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setInvalidatedByBiometricEnrollment(true).setUserAuthenticationRequired(true).build();
            Intrinsics.checkNotNullExpressionValue(spec, "build(...)");
            generator.init(spec);
            generator.generateKey();
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    /** Saves the PIN when it is valid (validateAndSavePin): null, else the error text's resource id. */
    public static final Integer savePin(ConfigStore repo, String pin, String confirm) {
        return validateAndSavePin(repo, pin, confirm);
    }

    /** rememberPersistedState under the name VerificationScreenKt calls it by, as P.Y_2. */
    public static final P.Y_2 rememberStep(Function0 initial, Function1 persist, P.o_2 composer) {
        return (P.Y_2) rememberPersistedState(initial, persist, composer);
    }
}
