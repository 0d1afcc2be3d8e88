/*
 * Supplies seventeen small composable bodies, selected by kind and all bound to one shared state
 * holder. Most draw a button whose click callback is built from that state and remembered in the
 * composer; two draw a labelled text field, and the rest draw a status text, a checked control
 * labelled by the notifications string, or a visibility emoji. Every branch first tests the
 * changed flag and composer.C(). When the masked flag is 2 and C() is true, only composer.S()
 * runs. Callbacks are built either once, when the slot is empty, or again whenever
 * composer.h(mutableState) reports true.
 */
package app.onboarding;

import androidx.compose.ui.semantics.ClearAndSetSemanticsElement;
import org.dalvenex.app.R;
import transforms.ValueMapper;
import kotlin.jvm.functions.Function0;
import K3.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import w3.Unit;

import java.util.concurrent.atomic.AtomicInteger;

public final class SettingsContent implements Function2 {

    /**
     * Chosen at construction and never changed; values 0 to 15 select their own case, and any
     * other value falls to the default branch.
     */
    public final int kind;

    /**
     * The one state holder every branch reads or hands to its callback. Its value type differs by
     * kind: a String for 7, 10 and 13, and a Boolean for 11 and 14.
     */
    public final P.Y_2 state;

    public SettingsContent(P.Y_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        b0.n_2 fillModifier = b0.n_2.a;
        // Sentinel compared against composer.M() results; a match sends a branch down the path
        // that builds and stores a new object.
        P.T_2 empty = P.k_2.a;
        Object unit = Unit.a;
        // Captured once here, so every case body, and any callback built from it, refers to the
        // same holder.
        final P.Y_2 mutableState = this.state;
        switch (this.kind) {
            case 0:
                P.o_2 composer = (P.o_2) obj;
                // Example: a flag of 6 masks to 2 and, with C() true, goes to composer.S(); a flag
                // of 7 masks to 3 and always emits the button.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.C()) {
                    composer.X(5004770);
                    Object remembered = composer.M();
                    // Built only when the slot is empty, with no key on mutableState, so the first
                    // StateSetter is kept even if a different state holder arrives later.
                    if (remembered == empty) {
                        remembered = new StateSetter(mutableState, 19);
                        composer.h0(remembered);
                    }
                    composer.q(false);
                    M.E0_2.g((Function0) remembered, null, false, null, null, null, StepSingletons.closeButton, composer, 805306374, 510);
                } else {
                    composer.S();
                }
                return unit;
            case 1:
                P.o_2 composer2 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.C()) {
                    composer2.X(5004770);
                    // Keyed on the state holder: a new ResetAction is built when composer.h
                    // reports a change or when the slot is empty.
                    boolean changed = composer2.h(mutableState);
                    Object remembered2 = composer2.M();
                    if (changed || remembered2 == empty) {
                        remembered2 = new ResetAction(mutableState, 12);
                        composer2.h0(remembered2);
                    }
                    composer2.q(false);
                    M.E0_2.g((Function0) remembered2, null, false, null, null, null, ButtonSingletons.resetButton, composer2, 805306368, 510);
                } else {
                    composer2.S();
                }
                return unit;
            case 2:
                P.o_2 composer3 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.C()) {
                    composer3.X(5004770);
                    boolean changed2 = composer3.h(mutableState);
                    Object remembered3 = composer3.M();
                    if (changed2 || remembered3 == empty) {
                        // Same pattern as case 1, but with variant 13 and the confirm label, so
                        // the two reset buttons run different callbacks on the same state.
                        remembered3 = new ResetAction(mutableState, 13);
                        composer3.h0(remembered3);
                    }
                    composer3.q(false);
                    M.E0_2.g((Function0) remembered3, null, false, null, null, null, ButtonSingletons.confirmResetButton, composer3, 805306368, 510);
                } else {
                    composer3.S();
                }
                return unit;
            case 3:
                P.o_2 composer4 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.C()) {
                    composer4.X(5004770);
                    Object remembered4 = composer4.M();
                    if (remembered4 == empty) {
                        // Cases 3, 4, 5, 8 and 9 each build one ValueAction (variants 8, 9, 15, 19
                        // and 20), and they differ otherwise only in the button label.
                        remembered4 = new ValueAction(mutableState, 8);
                        composer4.h0(remembered4);
                    }
                    composer4.q(false);
                    M.E0_2.g((Function0) remembered4, null, false, null, null, null, LabelSingletons.applyButton, composer4, 805306374, 510);
                } else {
                    composer4.S();
                }
                return unit;
            case 4:
                P.o_2 composer5 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.C()) {
                    composer5.X(5004770);
                    Object remembered5 = composer5.M();
                    if (remembered5 == empty) {
                        remembered5 = new ValueAction(mutableState, 9);
                        composer5.h0(remembered5);
                    }
                    composer5.q(false);
                    M.E0_2.g((Function0) remembered5, null, false, null, null, null, LabelSingletons.cancelButton, composer5, 805306374, 510);
                } else {
                    composer5.S();
                }
                return unit;
            case 5:
                P.o_2 composer6 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer6.C()) {
                    composer6.X(5004770);
                    Object remembered6 = composer6.M();
                    if (remembered6 == empty) {
                        remembered6 = new ValueAction(mutableState, 15);
                        composer6.h0(remembered6);
                    }
                    composer6.q(false);
                    M.E0_2.g((Function0) remembered6, null, false, null, null, null, ComposableSingletons4.saveButton, composer6, 805306374, 510);
                } else {
                    composer6.S();
                }
                return unit;
            case 6:
                P.o_2 composer7 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer7.C()) {
                    composer7.X(5004770);
                    // Case 6 is the only ValueAction branch keyed on mutableState, so its callback
                    // is rebuilt when the holder changes.
                    boolean changed3 = composer7.h(mutableState);
                    Object remembered7 = composer7.M();
                    if (changed3 || remembered7 == empty) {
                        remembered7 = new ValueAction(mutableState, 16);
                        composer7.h0(remembered7);
                    }
                    composer7.q(false);
                    M.E0_2.g((Function0) remembered7, null, false, null, null, null, ComposableSingletons4.closeButton, composer7, 805306368, 510);
                } else {
                    composer7.S();
                }
                return unit;
            case 7:
                P.o_2 composer8 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer8.C()) {
                    z.b_2 arrangement = z.j.a;
                    // Column with 8dp spacing holding the label and the text field.
                    z.r_2 columnPolicy = z.q_2.a(new z.g_2(8), b0.c_2.p, composer8, 6);
                    // The key hash, local map and materialized modifier are read before
                    // composer8.a0() and written afterwards through P.b_2.u and l.F_2.k.
                    int keyHash = composer8.P_3;
                    P.k0_2 localMap = composer8.n();
                    b0.q_2 materialized = b0.a_2.c(composer8, fillModifier);
                    y0.x_2 nodeFactory = y0.i_2.b;
                    // Pairs with composer8.q(true) after the text field; the label and the field
                    // are emitted between the two calls.
                    composer8.a0();
                    if (composer8.O) {
                        composer8.m(nodeFactory);
                    } else {
                        composer8.k0();
                    }
                    P.b_2.u(y0.i_2.e, composer8, columnPolicy);
                    P.b_2.u(y0.i_2.d, composer8, localMap);
                    y0.h_2 setKeyHash = y0.i_2.f;
                    // The key hash is written only when composer8.O is true or the stored value
                    // differs from keyHash, so a matching value is not written again.
                    if (composer8.O || !Intrinsics.areEqual(composer8.M(), Integer.valueOf(keyHash))) {
                        l.F_2.k(keyHash, composer8, keyHash, setKeyHash);
                    }
                    P.b_2.u(y0.i_2.c, composer8, materialized);
                    String label = z4.t_2.E(R.string.onboarding_authkey_label, composer8);
                    M.B1_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer8, 0, 0, 131070);
                    // The field shows the state's String and receives, as its Function1 argument,
                    // a ValueUpdater built from the holder.
                    String str = (String) mutableState.getValue();
                    b0.q_2 fillWidth = androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0f);
                    composer8.X(5004770);
                    boolean changed4 = composer8.h(mutableState);
                    Object remembered8 = composer8.M();
                    if (changed4 || remembered8 == empty) {
                        remembered8 = new ValueUpdater(mutableState, 22);
                        composer8.h0(remembered8);
                    }
                    composer8.q(false);
                    M.r0_2.a(str, (Function1) remembered8, fillWidth, false, null, ComposableSingletons4.authKeyLabel, null, null, null, null, null, true, 0, 0, null, null, composer8, 1573248, 12582912, 8257464);
                    composer8.q(true);
                } else {
                    composer8.S();
                }
                return unit;
            case 8:
                P.o_2 composer9 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer9.C()) {
                    composer9.X(5004770);
                    Object remembered9 = composer9.M();
                    if (remembered9 == empty) {
                        remembered9 = new ValueAction(mutableState, 19);
                        composer9.h0(remembered9);
                    }
                    composer9.q(false);
                    M.E0_2.g((Function0) remembered9, null, false, null, null, null, ComposableSingletons4.doneButton, composer9, 805306374, 510);
                } else {
                    composer9.S();
                }
                return unit;
            case 9:
                P.o_2 composer10 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer10.C()) {
                    composer10.X(5004770);
                    Object remembered10 = composer10.M();
                    if (remembered10 == empty) {
                        remembered10 = new ValueAction(mutableState, 20);
                        composer10.h0(remembered10);
                    }
                    composer10.q(false);
                    M.E0_2.g((Function0) remembered10, null, false, null, null, null, ComposableSingletons4.dismissButton, composer10, 805306374, 510);
                } else {
                    composer10.S();
                }
                return unit;
            case 10:
                P.o_2 composer11 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer11.C()) {
                    String str2 = (String) mutableState.getValue();
                    // checkNotNull throws if the state holds null, so kind 10 needs a non-null
                    // String in the holder.
                    Intrinsics.checkNotNull(str2);
                    // Drawn with the w colour from the M.T_2.a lookup and the l style from the
                    // typography lookup.
                    M.B1_2.b(str2, null, ((M.Q_2) composer11.l(M.T_2.a)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((M.G1_2) composer11.l(M.H1_2.a)).l, composer11, 0, 0, 65530);
                } else {
                    composer11.S();
                }
                return unit;
            case 11:
                P.o_2 composer12 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer12.C()) {
                    String label2 = z4.t_2.E(R.string.perm_notifications, composer12);
                    // The state must hold a non-null Boolean here; unboxing a null would throw.
                    boolean checked = ((Boolean) mutableState.getValue()).booleanValue();
                    composer12.X(5004770);
                    // The toggle callback is keyed on the state holder and the semantics callback
                    // separately on the label text, so a changed notifications string rebuilds
                    // only the LabelAction.
                    boolean changed5 = composer12.h(mutableState);
                    Object remembered11 = composer12.M();
                    if (changed5 || remembered11 == empty) {
                        remembered11 = new ValueUpdater(mutableState, 25);
                        composer12.h0(remembered11);
                    }
                    composer12.q(false);
                    composer12.X(5004770);
                    boolean changed6 = composer12.h(label2);
                    Object remembered12 = composer12.M();
                    if (changed6 || remembered12 == empty) {
                        remembered12 = new LabelAction(label2, 2);
                        composer12.h0(remembered12);
                    }
                    composer12.q(false);
                    // Checked reflects the Boolean state on each pass, and the modifier carries
                    // the remembered LabelAction through G0.k_2.a.
                    androidx.compose.material3.d_2.a(checked, (Function1) remembered11, G0.k_2.a(fillModifier, false, (Function1) remembered12), false, null, composer12, 0, 120);
                } else {
                    composer12.S();
                }
                return unit;
            case 12:
                P.o_2 composer13 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer13.C()) {
                    composer13.X(5004770);
                    boolean changed7 = composer13.h(mutableState);
                    Object remembered13 = composer13.M();
                    if (changed7 || remembered13 == empty) {
                        // Keyed like cases 1 and 2, so a change of holder produces a new
                        // SetStateAction.
                        remembered13 = new SetStateAction(mutableState, 0);
                        composer13.h0(remembered13);
                    }
                    composer13.q(false);
                    M.E0_2.g((Function0) remembered13, null, false, null, null, null, ComposableSingletons4.confirmButton, composer13, 805306368, 510);
                } else {
                    composer13.S();
                }
                return unit;
            case 13:
                P.o_2 composer14 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer14.C()) {
                    z.b_2 arrangement2 = z.j.a;
                    // Same column layout as case 7, but with the URL label resource and
                    // ValueUpdater variant 26 in place of the auth key ones.
                    z.r_2 columnPolicy2 = z.q_2.a(new z.g_2(8), b0.c_2.p, composer14, 6);
                    int keyHash2 = composer14.P_3;
                    P.k0_2 localMap2 = composer14.n();
                    b0.q_2 materialized2 = b0.a_2.c(composer14, fillModifier);
                    y0.x_2 nodeFactory2 = y0.i_2.b;
                    composer14.a0();
                    if (composer14.O) {
                        composer14.m(nodeFactory2);
                    } else {
                        composer14.k0();
                    }
                    P.b_2.u(y0.i_2.e, composer14, columnPolicy2);
                    P.b_2.u(y0.i_2.d, composer14, localMap2);
                    y0.h_2 setKeyHash2 = y0.i_2.f;
                    if (composer14.O || !Intrinsics.areEqual(composer14.M(), Integer.valueOf(keyHash2))) {
                        l.F_2.k(keyHash2, composer14, keyHash2, setKeyHash2);
                    }
                    P.b_2.u(y0.i_2.c, composer14, materialized2);
                    String label3 = z4.t_2.E(R.string.onboarding_url_label, composer14);
                    M.B1_2.b(label3, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 0, 0, 131070);
                    String str3 = (String) mutableState.getValue();
                    b0.q_2 fillWidth2 = androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0f);
                    composer14.X(5004770);
                    boolean changed8 = composer14.h(mutableState);
                    Object remembered14 = composer14.M();
                    if (changed8 || remembered14 == empty) {
                        remembered14 = new ValueUpdater(mutableState, 26);
                        composer14.h0(remembered14);
                    }
                    composer14.q(false);
                    M.r0_2.a(str3, (Function1) remembered14, fillWidth2, false, null, ComposableSingletons4.urlLabel, null, null, null, null, null, true, 0, 0, null, null, composer14, 1573248, 12582912, 8257464);
                    composer14.q(true);
                } else {
                    composer14.S();
                }
                return unit;
            case 14:
                P.o_2 composer15 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer15.C()) {
                    // A true state shows 🙈 and false shows 👁, so the Boolean must not be null.
                    String str4 = ((Boolean) mutableState.getValue()).booleanValue() ? "🙈" : "👁";
                    composer15.X(1849434622);
                    // The ValueMapper captures no state, so it is built once with no changed
                    // check.
                    Object remembered15 = composer15.M();
                    if (remembered15 == empty) {
                        remembered15 = new ValueMapper(21);
                        composer15.h0(remembered15);
                    }
                    composer15.q(false);
                    AtomicInteger idCounter = G0.k_2.a;
                    // ClearAndSetSemanticsElement replaces the emoji text's own semantics with
                    // those set by the ValueMapper lambda.
                    M.B1_2.b(str4, new ClearAndSetSemanticsElement((kotlin.jvm.functions.Function1) remembered15), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer15, 0, 0, 131068);
                } else {
                    composer15.S();
                }
                return unit;
            case 15:
                P.o_2 composer16 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer16.C()) {
                    composer16.X(5004770);
                    Object remembered16 = composer16.M();
                    if (remembered16 == empty) {
                        // Case 15 and the default differ only in the FlagSetter variant (8 or 9)
                        // and the enable or disable label, and both are built once; the default
                        // covers kind 16 and any value outside 0 to 16.
                        remembered16 = new FlagSetter(mutableState, 8);
                        composer16.h0(remembered16);
                    }
                    composer16.q(false);
                    M.E0_2.g((Function0) remembered16, null, false, null, null, null, ToggleSingletons.enableButton, composer16, 805306374, 510);
                } else {
                    composer16.S();
                }
                return unit;
            default:
                P.o_2 composer17 = (P.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer17.C()) {
                    composer17.X(5004770);
                    Object remembered17 = composer17.M();
                    if (remembered17 == empty) {
                        remembered17 = new FlagSetter(mutableState, 9);
                        composer17.h0(remembered17);
                    }
                    composer17.q(false);
                    M.E0_2.g((Function0) remembered17, null, false, null, null, null, ToggleSingletons.disableButton, composer17, 805306374, 510);
                } else {
                    composer17.S();
                }
                return unit;
        }
    }
}
