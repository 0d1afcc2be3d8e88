/*
 * Builds a Compose verification screen: an email field stays editable until a code-sent flag turns
 * true, after which a code entry appears above the submit button and resend and reset buttons
 * appear below it, with an optional back button at the end. Email and the code-sent flag are kept
 * through reader and saver pairs bound to a ConfigStore, the code and error text start from
 * default providers, and loading, reset and focus state sit in remembered slots. The buttons run
 * action objects such as VerifySubmitAction, ResendCodeAction and ResetCodeAction, built from
 * those states. The static helpers after the composable turn result objects into message strings
 * and share rateLimitMessage for retry-after values.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.api.AuthResponse;
import app.api.AuthResult;
import app.api.AuthResultSuccess;
import app.api.EmailBadRequest;
import app.api.EmailUnavailable;
import app.api.FailedFault;
import app.api.OtpRateLimited;
import app.api.OtpRejected;
import app.api.RateLimited;
import app.api.TransportFailure;
import app.api.VerifyFailed;
import app.api.VerifyTransportFailure;
import app.chat.ConfigStore;
import app.common.ComposableFactory;
import app.ui.SharedLambda;

import org.dalvenex.app.core.OtpCode;
import org.dalvenex.app.core.OtpLink;

public abstract class VerificationScreenKt {
    /**
     * onVerified and onBack are only stored and passed on. onVerified goes into
     * VerifySubmitAction, and onBack drives the back button when canGoBack is true. Bit 4 of
     * defaults replaces onBack with a remembered ChatError(0).
     */
    public static final void OtpVerification(boolean canGoBack, K3.a_2 onVerified, K3.a_2 onBack, P.o_2 composer, int changed, int defaults) {
        composer.Y(98900783);
        // Bits 16 and 32 record whether composer.j reported onVerified as changed (32) or not
        // (16). They are ORed over the caller's changed bits and read again by the skip test and
        // the submit action's change check.
        int dirty = changed | (composer.j(onVerified) ? 32 : 16);
        int onBackDefault = defaults & 4;
        int flags;
        K3.a_2 backAction;
        // With bit 4 of defaults set, onBack's bits are forced to 0x180 and the caller's argument
        // is not checked. Otherwise 256 or 128 is chosen the same way as onVerified's bits, so
        // defaults 0 with an unchanged onBack adds 128.
        if (onBackDefault != 0) {
            flags = dirty | 0x180;
            backAction = onBack;
        } else {
            backAction = onBack;
            flags = dirty | (composer.j(onBack) ? 256 : 128);
        }
        // 0x93 keeps bits 1, 2, 16 and 128. The result equals 146 only when bit 1 is clear, bit 2
        // came in with changed, and both callbacks got their "not changed" bit. For example,
        // changed 2, onVerified unchanged (16) and onBack unchanged (128) give flags 146, so if
        // composer.C() also returns true, the whole body is bypassed for composer.S().
        if ((flags & 0x93) == 146 && composer.C()) {
            composer.S();
        } else {
            // Every remembered slot below is compared with this marker, and a slot equal to it is
            // filled with a newly built object through composer.h0.
            P.T_2 empty = P.k_2.a;
            if (onBackDefault != 0) {
                composer.X(1849434622);
                Object defaultBackSlot = composer.M();
                // The default back action is built only while its slot is empty, so the same
                // ChatError instance is reused on later passes.
                if (defaultBackSlot == empty) {
                    defaultBackSlot = new ChatError(0);
                    composer.h0(defaultBackSlot);
                }
                backAction = (K3.a_2) defaultBackSlot;
                composer.q(false);
            }
            Context context = (Context) composer.l(AndroidCompositionLocals_androidKt.b);
            composer.X(5004770);
            boolean contextChanged = composer.h(context);
            Object storeSlot = composer.M();
            // The store is rebuilt through ComposableFactory.newConfigStore when composer.h
            // reports the Context as changed. The email and code-sent readers and savers below are
            // guarded by a change check on this store.
            ConfigStore store = (ConfigStore) (contextChanged || storeSlot == empty ? ComposableFactory.newConfigStore(context, composer) : storeSlot);
            composer.q(false);
            Object scopeSlot = composer.M();
            if (scopeSlot == empty) {
                scopeSlot = P.b_2.k(composer);
                composer.h0(scopeSlot);
            }
            V3.w_2 scope = (V3.w_2) scopeSlot;
            composer.X(5004770);
            boolean storeChanged = composer.j(store);
            Object emailReaderSlot = composer.M();
            if (storeChanged || emailReaderSlot == empty) {
                // email and codeSent each go through OnboardingScreens.rememberStep with a
                // PrefReader and PreferenceSaver on the same store, told apart only by the index 3
                // or 4. code and errorMessage instead start from a DefaultValueProvider and never
                // receive the store.
                emailReaderSlot = new PrefReader(store, 3);
                composer.h0(emailReaderSlot);
            }
            K3.a_2 emailReader = (K3.a_2) emailReaderSlot;
            composer.q(false);
            composer.X(5004770);
            boolean storeChanged2 = composer.j(store);
            Object emailSaverSlot = composer.M();
            if (storeChanged2 || emailSaverSlot == empty) {
                emailSaverSlot = new PreferenceSaver(store, 3);
                composer.h0(emailSaverSlot);
            }
            K3.c_2 emailSaver = (K3.c_2) emailSaverSlot;
            composer.q(false);
            P.Y_2 email = OnboardingScreens.rememberStep(emailReader, emailSaver, composer);
            Object[] codeInputs = new Object[0];
            composer.X(1849434622);
            Object codeInitSlot = composer.M();
            if (codeInitSlot == empty) {
                codeInitSlot = new DefaultValueProvider(8);
                composer.h0(codeInitSlot);
            }
            K3.a_2 codeInit = (K3.a_2) codeInitSlot;
            composer.q(false);
            P.Y_2 code = (P.Y_2) q0.c_2.E(codeInputs, null, codeInit, composer, 3072, 6);
            composer.X(5004770);
            boolean storeChanged3 = composer.j(store);
            Object sentReaderSlot = composer.M();
            if (storeChanged3 || sentReaderSlot == empty) {
                sentReaderSlot = new PrefReader(store, 4);
                composer.h0(sentReaderSlot);
            }
            K3.a_2 sentReader = (K3.a_2) sentReaderSlot;
            composer.q(false);
            composer.X(5004770);
            boolean storeChanged4 = composer.j(store);
            Object sentSaverSlot = composer.M();
            if (storeChanged4 || sentSaverSlot == empty) {
                sentSaverSlot = new PreferenceSaver(store, 4);
                composer.h0(sentSaverSlot);
            }
            K3.c_2 sentSaver = (K3.c_2) sentSaverSlot;
            composer.q(false);
            P.Y_2 codeSent = OnboardingScreens.rememberStep(sentReader, sentSaver, composer);
            Object[] errorInputs = new Object[0];
            composer.X(1849434622);
            Object errorInitSlot = composer.M();
            if (errorInitSlot == empty) {
                errorInitSlot = new DefaultValueProvider(7);
                composer.h0(errorInitSlot);
            }
            K3.a_2 errorInit = (K3.a_2) errorInitSlot;
            composer.q(false);
            P.Y_2 errorMessage = (P.Y_2) q0.c_2.E(errorInputs, null, errorInit, composer, 3072, 6);
            composer.X(1849434622);
            Object loadingSlot = composer.M();
            if (loadingSlot == empty) {
                loadingSlot = P.b_2.q(Boolean.FALSE);
                composer.h0(loadingSlot);
            }
            P.Y_2 loading = (P.Y_2) loadingSlot;
            // emailFocus is attached to the email field's modifier and codeFocus is passed to the
            // code entry; both are also handed to ResetFlagsTask.
            Object emailFocusSlot = ComposableFactory.nextRemembered(1849434622, composer, false);
            if (emailFocusSlot == empty) {
                emailFocusSlot = new g0.p_2();
                composer.h0(emailFocusSlot);
            }
            g0.p_2 emailFocus = (g0.p_2) emailFocusSlot;
            Object codeFocusSlot = ComposableFactory.nextRemembered(1849434622, composer, false);
            if (codeFocusSlot == empty) {
                codeFocusSlot = new g0.p_2();
                composer.h0(codeFocusSlot);
            }
            g0.p_2 codeFocus = (g0.p_2) codeFocusSlot;
            Object codeResetSlot = ComposableFactory.nextRemembered(1849434622, composer, false);
            if (codeResetSlot == empty) {
                codeResetSlot = P.b_2.q(Boolean.FALSE);
                composer.h0(codeResetSlot);
            }
            // codeReset is never read in this method; it is only passed to ResetFlagsTask and
            // ResetCodeAction.
            P.Y_2 codeReset = (P.Y_2) codeResetSlot;
            composer.q(false);
            boolean codeSentValue = (Boolean) codeSent.getValue();
            String codeValue = (String) code.getValue();
            composer.X(5004770);
            boolean codeChanged = composer.h(code);
            Object codeFilledSlot = composer.M();
            if (codeChanged || codeFilledSlot == empty) {
                codeFilledSlot = new StateSetter(code, 10);
                composer.h0(codeFilledSlot);
            }
            K3.c_2 onCodeFilled = (K3.c_2) codeFilledSlot;
            composer.q(false);
            // OtpCodeField is emitted before the column opens and receives the current code, the
            // codeSent flag and a StateSetter built with 10 that targets code.
            OtpInputKt.OtpCodeField(0, onCodeFilled, composer, codeValue, codeSentValue);
            Boolean codeSentKey = (Boolean) codeSent.getValue();
            composer.X(-1224400529);
            boolean codeSentChanged = composer.h(codeSent);
            Object resetEffectSlot = composer.M();
            if (codeSentChanged || resetEffectSlot == empty) {
                // The task is rebuilt only when composer.h reports codeSent as changed, and it is
                // passed to P.b_2.e together with the current codeSent value.
                resetEffectSlot = new ResetFlagsTask(codeFocus, emailFocus, codeSent, codeReset, null);
                composer.h0(resetEffectSlot);
            }
            K3.e_2 resetEffect = (K3.e_2) resetEffectSlot;
            composer.q(false);
            P.b_2.e(resetEffect, composer, codeSentKey);
            b0.n_2 baseModifier = b0.n_2.a;
            b0.q_2 columnModifier = androidx.compose.foundation.layout.b_2.h(b0.a_2.a(z.c_2.e(androidx.compose.foundation.layout.c_2.c),
                    new z.X_2(3, 0)), 32, 0.0F, 2);
            b0.g_2 horizontalAlignment = b0.c_2.q;
            z.b_2 topArrangement = z.j.a;
            z.r_2 measurePolicy = z.q_2.a(new z.g_2(16), horizontalAlignment, composer, 54);
            int compositeKey = composer.P_3;
            P.k0_2 locals = composer.n();
            b0.q_2 materializedModifier = b0.a_2.c(composer, columnModifier);
            y0.x_2 nodeFactory = y0.i_2.b;
            composer.a0();
            if (composer.O) {
                composer.m(nodeFactory);
            } else {
                composer.k0();
            }
            P.b_2.u(y0.i_2.e, composer, measurePolicy);
            P.b_2.u(y0.i_2.d, composer, locals);
            y0.h_2 setCompositeKey = y0.i_2.f;
            // The composite key is written when composer.O is set or when the slot differs from
            // compositeKey, so an unchanged key is not written again.
            if (composer.O || !L3.l_2.a(composer.M(), compositeKey)) {
                l.F_2.k(compositeKey, composer, compositeKey, setCompositeKey);
            }
            P.b_2.u(y0.i_2.c, composer, materializedModifier);
            if (!(1.0F > 0.0)) {
                A.a_2.a("invalid weight; must be greater than zero");
            }
            // This element and the matching one after the error text both use weight 1, so any
            // spare height the column gives to weighted children is split evenly between them.
            z.c_2.a(composer, new LayoutWeightElement(1.0F, true));
            M.B1_2.b("\u2709\ufe0f", null, 0L, S3.k_2.u(56), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078,
                    0, 131062);
            String title = z4.t_2.E(2131755848, composer);
            P.T0_2 localTypography = M.H1_2.a;
            J0.M_2 titleStyle = ((M.G1_2) composer.l(localTypography)).e;
            M.B1_2.b(title, null, 0L, 0L, N0.k_2.i, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502);
            // canGoBack only picks which of two subtitle resources is shown; the title above is
            // the same in both cases.
            String subtitle = canGoBack ? ComposableFactory.groupedString(composer, -794728756, 2131755850, composer, false)
                    : ComposableFactory.groupedString(composer, -794642607, 2131755847, composer, false);
            J0.M_2 subtitleStyle = ((M.G1_2) composer.l(localTypography)).j;
            P.T0_2 localColors = M.T_2.a;
            M.B1_2.b(subtitle, null, ((M.Q_2) composer.l(localColors)).s, 0L, null, null, 0L, new U0.k_2(3), 0L, 0, false, 0, 0, subtitleStyle, composer, 0,
                    0, 65018);
            String emailValue = (String) email.getValue();
            // Once a code has been sent the email can no longer be edited, so the code is always
            // checked against the email it was sent to.
            boolean emailEditable = !(Boolean) codeSent.getValue();
            G.d0_2 emailKeyboard = new G.d0_2(6, 123);
            b0.q_2 emailFieldBase = androidx.compose.ui.focus.a_2.a(androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0F), emailFocus);
            composer.X(1849434622);
            Object semanticsSlot = composer.M();
            if (semanticsSlot == empty) {
                semanticsSlot = new SharedLambda(17);
                composer.h0(semanticsSlot);
            }
            K3.c_2 emailSemantics = (K3.c_2) semanticsSlot;
            composer.q(false);
            b0.q_2 emailFieldModifier = G0.k_2.a(emailFieldBase, false, emailSemantics);
            composer.X(5004770);
            boolean emailChanged = composer.h(email);
            Object emailSetterSlot = composer.M();
            if (emailChanged || emailSetterSlot == empty) {
                emailSetterSlot = new StateSetter(email, 11);
                composer.h0(emailSetterSlot);
            }
            K3.c_2 onEmailChange = (K3.c_2) emailSetterSlot;
            composer.q(false);
            // onEmailChange writes into the email state, which rememberStep ties to the store
            // through the saver built with index 3.
            M.r0_2.a(emailValue, onEmailChange, emailFieldModifier, emailEditable, null, VerificationSingletons.fieldLabel, null, null, null, emailKeyboard, null, true, 0, 0, null, null, composer,
                    1572864, 12779520, 8224688);
            composer.X(1636965373);
            // The code entry exists only after codeSent turns true, and it always uses
            // OtpLink.Purpose.VERIFY with the codeFocus object.
            if ((Boolean) codeSent.getValue()) {
                String codeText = (String) code.getValue();
                composer.X(5004770);
                boolean codeStateChanged = composer.h(code);
                Object codeSetterSlot = composer.M();
                if (codeStateChanged || codeSetterSlot == empty) {
                    codeSetterSlot = new StateSetter(code, 9);
                    composer.h0(codeSetterSlot);
                }
                K3.c_2 onCodeChange = (K3.c_2) codeSetterSlot;
                composer.q(false);
                OtpInputKt.OtpCodeEntry(codeText, onCodeChange, 2131755773, codeFocus, OtpLink.Purpose.VERIFY,
                        androidx.compose.foundation.layout.c_2.o(220), composer, 224256);
            }
            composer.q(false);
            String error = (String) errorMessage.getValue();
            composer.X(1636976836);
            // A null errorMessage leaves no text at all rather than an empty line.
            if (error != null) {
                J0.M_2 errorStyle = ((M.G1_2) composer.l(localTypography)).l;
                M.B1_2.b(error, null, ((M.Q_2) composer.l(localColors)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, errorStyle, composer, 0, 0,
                        65530);
            }
            composer.q(false);
            if (!(1.0F > 0.0)) {
                A.a_2.a("invalid weight; must be greater than zero");
            }
            z.c_2.a(composer, new LayoutWeightElement(1.0F, true));
            composer.X(-1224400529);
            // (flags & 0x70) == 32 is true exactly when onVerified got the changed bit 32. loading
            // and canGoBack are not part of this check, although both are passed to the action.
            boolean submitInputsChanged = composer.h(errorMessage) | composer.j(scope) | composer.h(codeSent) | composer.h(email) | composer.h(code) | composer.j(store) | (flags & 0x70) == 32
                    | composer.j(context);
            Object submitSlot = composer.M();
            if (submitInputsChanged || submitSlot == empty) {
                submitSlot = new VerifySubmitAction(scope, errorMessage, loading, store, onVerified, context, canGoBack, codeSent, email, code);
                composer.h0(submitSlot);
            }
            K3.a_2 submit = (K3.a_2) submitSlot;
            composer.q(false);
            // Submitting needs an email and, once a code was sent, a complete code.
            boolean canSubmit;
            // A true loading value also blocks submitting. For example, email "a@b", codeSent
            // false and loading false give true whatever code holds; with codeSent true, the code
            // must also pass OtpCode.INSTANCE.isComplete.
            if (!(Boolean) loading.getValue() && ((String) email.getValue()).length() > 0
                    && (!(Boolean) codeSent.getValue() || OtpCode.INSTANCE.isComplete((String) code.getValue()))) {
                canSubmit = true;
            } else {
                canSubmit = false;
            }
            // The button's content comes from a ProgressLabel that reads loading and codeSent.
            M.E0_2.b(submit, null, canSubmit, null, null, null, null, null, X.k_2.d(1398573205, new ProgressLabel(loading, codeSent, 1), composer), composer,
                    805306368, 506);
            composer.X(1637081290);
            // Resend and reset appear only after a code was sent, and both are disabled while
            // loading is true.
            if ((Boolean) codeSent.getValue()) {
                composer.X(-1224400529);
                boolean resendInputsChanged = composer.h(errorMessage) | composer.h(code) | composer.j(scope) | composer.j(context) | composer.h(email);
                Object resendSlot = composer.M();
                if (resendInputsChanged || resendSlot == empty) {
                    resendSlot = new ResendCodeAction(scope, errorMessage, code, loading, context, canGoBack, email);
                    composer.h0(resendSlot);
                }
                K3.a_2 resend = (K3.a_2) resendSlot;
                composer.q(false);
                M.E0_2.g(resend, null, !(Boolean) loading.getValue(), null, null, null,
                        X.k_2.d(-1376550604, new StateLambda(loading, 11), composer), composer, 805306368, 506);
                String hint = z4.t_2.E(2131755154, composer);
                J0.M_2 hintStyle = ((M.G1_2) composer.l(localTypography)).l;
                long hintColor = ((M.Q_2) composer.l(localColors)).s;
                U0.k_2 hintAlign = new U0.k_2(3);
                M.B1_2.b(hint, null, hintColor, 0L, null, null, 0L, hintAlign, 0L, 0, false, 0, 0, hintStyle, composer, 0, 0, 65018);
                composer.X(-1224400529);
                boolean resetInputsChanged = composer.h(codeSent) | composer.h(code) | composer.h(errorMessage);
                Object resetActionSlot = composer.M();
                if (resetInputsChanged || resetActionSlot == empty) {
                    // The reset action is rebuilt when codeSent, code or errorMessage changes, and
                    // it also holds codeReset.
                    resetActionSlot = new ResetCodeAction(codeSent, code, errorMessage, codeReset, 0);
                    composer.h0(resetActionSlot);
                }
                K3.a_2 resetCode = (K3.a_2) resetActionSlot;
                composer.q(false);
                M.E0_2.g(resetCode, null, !(Boolean) loading.getValue(), null, null, null, VerificationSingletons.secondaryActionContent, composer, 805306368, 506);
            }
            composer.q(false);
            // Without canGoBack no back button is emitted; the else branch adds a single element
            // built from baseModifier and 40 in its place.
            if (canGoBack) {
                composer.X(-787408199);
                boolean backEnabled = !(Boolean) loading.getValue();
                M.E0_2.g(backAction, androidx.compose.foundation.layout.b_2.i(baseModifier, 0.0F, 0.0F, 0.0F, 40, 7), backEnabled, null, null,
                        null, VerificationSingletons.backButtonContent, composer, flags >> 6 & 0xe | 0x30000030, 504);
                composer.q(false);
            } else {
                composer.X(-787181465);
                z.c_2.a(composer, androidx.compose.foundation.layout.c_2.f(baseModifier, 40));
                composer.q(false);
            }
            composer.q(true);
        }
        // Lets the runtime re-run this composable with the same arguments.
        P.q0_2 restartScope = composer.u();
        if (restartScope != null) {
            // The restart receives backAction, which may be the remembered default, together with
            // the caller's original changed and defaults values.
            restartScope.d = new OtpVerificationRestart(canGoBack, onVerified, backAction, changed, defaults);
        }
    }

    /**
     * Boxes value as a Boolean and writes it into state.
     */
    public static final void setBoolean(P.Y_2 state, boolean value) {
        state.setValue(value);
    }

    /**
     * The checks run in order: EmailBadRequest, RateLimited, TransportFailure, FailedFault. Any
     * other response, whatever its type, gets the same string that prefixes the TransportFailure
     * text, so this method never returns null.
     */
    public static final String sendResultMessage(Context context, Object response) {
        if (L3.l_2.a(response, EmailBadRequest.INSTANCE)) {
            String string = context.getString(2131755194);
            return string;
        }
        if (response instanceof RateLimited) {
            return rateLimitMessage(context, ((RateLimited) response).retryAfter);
        }
        if (response instanceof TransportFailure) {
            // The message is the resource string, a newline and the response's detail text, so
            // detail appears on its own line.
            return ComposableFactory.concat(context.getString(2131755235), "\n", ((TransportFailure) response).detail);
        }
        if (response instanceof FailedFault) {
            return ComposableFactory.concat(context.getString(2131755743), "\n", ((FailedFault) response).detail);
        }
        String string = context.getString(2131755235);
        return string;
    }

    /**
     * outcome must be non-null, because equals is called on it. A success returns null, which
     * callers can treat as "no error".
     */
    public static final String verifyResultMessage(Context context, Object outcome, boolean canGoBack) {
        if (outcome.equals(AuthResultSuccess.INSTANCE)) {
            return null;
        }
        if (outcome.equals(OtpRejected.INSTANCE)) {
            return context.getString(2131755401);
        }
        if (outcome.equals(EmailUnavailable.INSTANCE)) {
            return context.getString(2131755309);
        }
        if (outcome instanceof OtpRateLimited) {
            return rateLimitMessage(context, ((OtpRateLimited) outcome).retryAfter);
        }
        if (outcome instanceof VerifyTransportFailure) {
            // For example, canGoBack true with detail "timeout" gives string 2131755236 followed
            // by a newline and "timeout"; canGoBack false uses 2131755235 instead.
            return context.getString(canGoBack ? 2131755236 : 2131755235) + "\n" + ((VerifyTransportFailure) outcome).detail;
        }
        if (!(outcome instanceof VerifyFailed)) {
            // Any outcome type not matched above ends here with w3.i_2 rather than a message.
            throw new w3.i_2();
        }
        return context.getString(2131755743) + "\n" + ((VerifyFailed) outcome).detail;
    }

    /**
     * A null, zero or negative retryAfter falls back to the plain string. A positive value, for
     * example 30, is passed as a format argument to 2131755804.
     */
    public static final String rateLimitMessage(Context context, Integer retryAfter) {
        if (retryAfter != null && retryAfter.intValue() > 0) {
            String string = context.getString(2131755804, retryAfter);
            return string;
        }
        String string = context.getString(2131755805);
        return string;
    }
}
