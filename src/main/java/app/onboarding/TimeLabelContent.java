package app.onboarding;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.compose.foundation.layout.LayoutWeightElement;

import java.util.Calendar;

import app.support.Strings;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Time label content chosen by $r8$classId: 0 is a text-button label, 1 is a clickable row, and
 * any other value is a card with a button and a hint.
 */
public final class TimeLabelContent implements Function3 {
    public final int $r8$classId;
    public final String $label;
    public final Context $context$inlined;

    public TimeLabelContent(int classId, Context context, String label) {
        $r8$classId = classId;
        $label = label;
        $context$inlined = context;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // text stays null when $label is null, which makes case 0 fall back to a string resource.
        String text = null;
        String label = this.$label;
        P.T_2 empty = P.k_2.a;
        b0.n_2 baseModifier = b0.n_2.a;
        Unit unit = Unit.INSTANCE;
        Context context = this.$context$inlined;
        switch ($r8$classId) {
            case 0:
                {
                    z.N_2 rowScope = (z.N_2) o;
                    P.o_2 composer = (P.o_2) o1;
                    int changed = ((Number) o2).intValue();
                    Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
                    // Drawing is skipped when (changed & 0x11) == 16 and composer.C() is true.
                    if ((changed & 0x11) == 16 && composer.C()) {
                        composer.S();
                    } else {
                        if (label != null) {
                            Pair time = ScheduleScreens.parseTime(label);
                            // A label that parseTime cannot read is shown unchanged.
                            if (time == null) {
                                text = label;
                            } else {
                                // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, and the
                                // date part stays today. Hour 19, minute 5 prints as 19:05 or 7:05
                                // PM, depending on the device's 24-hour setting.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(11, ((Number) time.getFirst()).intValue());
                                calendar.set(12, ((Number) time.getSecond()).intValue());
                                calendar.set(13, 0);
                                text = DateFormat.getTimeFormat(context).format(calendar.getTime());
                                Intrinsics.checkNotNullExpressionValue(text, "format(...)");
                            }
                        }
                        composer.X(767417912);
                        String shown = text == null ? Strings.stringResource(2131755575, composer) : text;
                        composer.q(false);
                        M.B1_2.b(shown, null, ((M.Q_2) composer.l(M.T_2.a)).a, 0L, null, null, 0L, null, 0L, 0, false,
                                0, 0, null, composer, 0, 0, 131066);
                    }
                    return unit;
                }
            case 1:
                {
                    z.s_2 columnScope = (z.s_2) o;
                    P.o_2 composer = (P.o_2) o1;
                    int changed = ((Number) o2).intValue();
                    Intrinsics.checkNotNullParameter(columnScope, "$this$DashboardSection");
                    // When the low bits of changed carry no value for the scope, 4 or 2 is added
                    // from composer.h(columnScope). The (changed & 0xe) == 4 test below reads that
                    // result.
                    if ((6 & changed) == 0) {
                        changed |= composer.h(columnScope) ? 4 : 2;
                    }
                    if ((changed & 0x13) == 18 && composer.C()) {
                        composer.S();
                    } else {
                        b0.q_2 fillWidth = androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0F);
                        composer.X(-1746271574);
                        // The click action is rebuilt when the label, the scope or the context
                        // changes; otherwise the stored instance is reused. Plain | evaluates
                        // every check without short-circuiting.
                        boolean invalid = composer.h(label) | (changed & 0xe) == 4 | composer.j(context);
                        Object remembered = composer.M();
                        if (invalid || remembered == empty) {
                            remembered = new TimeLabelAction(columnScope, label, context);
                            composer.h0(remembered);
                        }
                        Function0 onClick = (Function0) remembered;
                        composer.q(false);
                        b0.q_2 clickable = androidx.compose.foundation.layout.b_2.h(
                                androidx.compose.foundation.a_2.d(fillWidth, false, null, onClick, 7), 0.0F, 8, 1);
                        b0.h_2 centerVertically = b0.c_2.n;
                        z.M_2 measurePolicy = z.L_2.a(z.j.a, centerVertically, composer, 48);
                        int keyHash = composer.P_3;
                        P.k0_2 locals = composer.n();
                        b0.q_2 materialized = b0.a_2.c(composer, clickable);
                        y0.j.c.getClass();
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
                        if (!(1.0F > 0.0)) {
                            A.a_2.a("invalid weight; must be greater than zero");
                        }
                        // Weight 1 with fill gives the label the remaining width, so the › sign
                        // stays at the end of the row.
                        LayoutWeightElement element = new LayoutWeightElement(1.0F, true);
                        J0.M_2 bodyStyle = ((M.G1_2) composer.l(M.H1_2.a)).j;
                        P.T0_2 localColors = M.T_2.a;
                        long primary = ((M.Q_2) composer.l(localColors)).a;
                        M.B1_2.b(this.$label, element, primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                bodyStyle, composer, 0, 0, 65528);
                        M.B1_2.b("\u203a", null, ((M.Q_2) composer.l(localColors)).s, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 6, 0, 131066);
                        composer.q(true);
                    }
                    return unit;
                }
            default:
                {
                    z.s_2 columnScope = (z.s_2) o;
                    P.o_2 composer = (P.o_2) o1;
                    int changed = ((Number) o2).intValue();
                    Intrinsics.checkNotNullParameter(columnScope, "$this$Card");
                    if ((changed & 0x11) == 16 && composer.C()) {
                        composer.S();
                    } else {
                        b0.q_2 padded = androidx.compose.foundation.layout.b_2.f(
                                androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0F), 16);
                        z.b_2 arrangement = z.j.a;
                        z.r_2 measurePolicy = z.q_2.a(new z.g_2(8), b0.c_2.p, composer, 6);
                        int keyHash = composer.P_3;
                        P.k0_2 locals = composer.n();
                        b0.q_2 materialized = b0.a_2.c(composer, padded);
                        y0.j.c.getClass();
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
                        String title = Strings.stringResource(2131755755, composer);
                        P.T0_2 localTypography = M.H1_2.a;
                        M.B1_2.b(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                ((M.G1_2) composer.l(localTypography)).i, composer, 0, 0, 65534);
                        N0.m_2 bold = N0.q_2.c;
                        // The label is shown in bold under the card title.
                        String shownLabel = this.$label;
                        M.B1_2.b(shownLabel, null, 0L, 0L, null, bold, 0L, null, 0L, 0, false, 0, 0, null, composer, 0,
                                0, 131006);
                        composer.X(-1633490746);
                        // In the card the action is rebuilt only when the context or the label
                        // changes, and it is built without a scope.
                        boolean invalid = composer.j(context) | composer.h(shownLabel);
                        Object remembered = composer.M();
                        if (invalid || remembered == empty) {
                            remembered = new TimeLabelAction(context, shownLabel);
                            composer.h0(remembered);
                        }
                        Function0 onClick = (Function0) remembered;
                        composer.q(false);
                        // The button draws buttonContent, not $label.
                        M.E0_2.g(onClick, null, false, null, null, null,
                                ComposableSingletons_ScheduleScreensKt.buttonContent, composer, 805306368, 510);
                        String hint = Strings.stringResource(2131755406, composer);
                        J0.M_2 labelStyle = ((M.G1_2) composer.l(localTypography)).l;
                        M.B1_2.b(hint, null, ((M.Q_2) composer.l(M.T_2.a)).s, 0L, null, null, 0L, null, 0L, 0, false,
                                0, 0, labelStyle, composer, 0, 0, 65530);
                        composer.q(true);
                    }
                    return unit;
                }
        }
    }
}
