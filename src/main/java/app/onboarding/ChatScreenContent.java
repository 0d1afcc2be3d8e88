package app.onboarding;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.LayoutWeightElement;

import java.util.List;

import app.support.Strings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Screen body: a column padded by innerPadding, an open-profiles button, then either an
 * empty-state message or the server list.
 */
public final class ChatScreenContent implements Function3 {
    public final Function0 $openProfiles;
    public final P.Y_2 $servers$delegate;

    public ChatScreenContent(Function0 openProfiles, P.Y_2 servers) {
        $openProfiles = openProfiles;
        $servers$delegate = servers;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        z.H_2 innerPadding = (z.H_2) o;
        P.o_2 composer = (P.o_2) o1;
        int changed = ((Number) o2).intValue();
        Intrinsics.checkNotNullParameter(innerPadding, "innerPadding");
        // Drawing is skipped when the flags masked with 0x13 equal 18 and composer.C() is true.
        // When bits 6 are clear, 4 or 2 is first added from composer.h(innerPadding).
        if ((((changed & 6) == 0 ? changed | (composer.h(innerPadding) ? 4 : 2) : changed) & 0x13) == 18
                && composer.C()) {
            composer.S();
        } else {
            b0.n_2 baseModifier = b0.n_2.a;
            FillElement fillMaxSize = androidx.compose.foundation.layout.c_2.c;
            b0.q_2 padded = androidx.compose.foundation.layout.b_2.e(fillMaxSize, innerPadding);
            z.r_2 columnPolicy = z.q_2.a(z.j.c, b0.c_2.p, composer, 0);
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
            y0.h_2 setMeasurePolicy = y0.i_2.e;
            P.b_2.u(setMeasurePolicy, composer, columnPolicy);
            y0.h_2 setLocals = y0.i_2.d;
            P.b_2.u(setLocals, composer, locals);
            y0.h_2 setKeyHash = y0.i_2.f;
            if (composer.O || !Intrinsics.areEqual(composer.M(), keyHash)) {
                l.F_2.k(keyHash, composer, keyHash, setKeyHash);
            }
            y0.h_2 setModifier = y0.i_2.c;
            P.b_2.u(setModifier, composer, materialized);
            // gap 8 is passed to both the button's padding and the subtitle's padding.
            float gap = 8;
            b0.q_2 buttonPadding = androidx.compose.foundation.layout.b_2.i(baseModifier, 16, gap, 0.0F, 0.0F, 12);
            X.d_2 buttonContent = ChatScreenLambdas.openProfilesContent;
            M.E0_2.g($openProfiles, buttonPadding, false, null, null, null, buttonContent, composer, 805306416, 508);
            P.Y_2 servers = $servers$delegate;
            // An empty server list shows a title and a subtitle in place of the list.
            if (((List) servers.getValue()).isEmpty()) {
                composer.X(-1250109408);
                b0.q_2 emptyPadding = androidx.compose.foundation.layout.b_2.f(fillMaxSize, 32);
                b0.g_2 centerHorizontally = b0.c_2.q;
                z.r_2 emptyPolicy = z.q_2.a(z.j.e, centerHorizontally, composer, 54);
                int emptyKeyHash = composer.P_3;
                P.k0_2 emptyLocals = composer.n();
                b0.q_2 emptyMaterialized = b0.a_2.c(composer, emptyPadding);
                composer.a0();
                if (composer.O) {
                    // Reuses the node constructor and setters already looked up for the outer
                    // column.
                    composer.m(constructor);
                } else {
                    composer.k0();
                }
                P.b_2.u(setMeasurePolicy, composer, emptyPolicy);
                P.b_2.u(setLocals, composer, emptyLocals);
                if (composer.O || !Intrinsics.areEqual(composer.M(), emptyKeyHash)) {
                    l.F_2.k(emptyKeyHash, composer, emptyKeyHash, setKeyHash);
                }
                P.b_2.u(setModifier, composer, emptyMaterialized);
                String title = Strings.stringResource(2131755564, composer);
                P.T0_2 localTypography = M.H1_2.a;
                J0.M_2 titleStyle = ((M.G1_2) composer.l(localTypography)).h;
                P.T0_2 localColors = M.T_2.a;
                M.B1_2.b(title, null, ((M.Q_2) composer.l(localColors)).s, 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, titleStyle, composer, 0, 0, 65530);
                String subtitle = Strings.stringResource(2131755324, composer);
                J0.M_2 subtitleStyle = ((M.G1_2) composer.l(localTypography)).k;
                long subtitleColor = ((M.Q_2) composer.l(localColors)).s;
                M.B1_2.b(subtitle, androidx.compose.foundation.layout.b_2.i(baseModifier, 0.0F, gap, 0.0F, 0.0F, 13),
                        subtitleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer, 48, 0,
                        65528);
                // q(true) closes the inner column and q(false) closes the X(-1250109408) group.
                // The list branch closes only its group.
                composer.q(true);
                composer.q(false);
            } else {
                composer.X(-1249166109);
                b0.q_2 fillWidth = androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0F);
                if (!(1.0F > 0.0)) {
                    A.a_2.a("invalid weight; must be greater than zero");
                }
                // Weight 1 gives the list the space left under the button.
                b0.q_2 weighted = fillWidth.d(new LayoutWeightElement(1.0F, true));
                composer.X(5004770);
                Object remembered = composer.M();
                // The list content is built once and kept. It receives the servers holder rather
                // than the current list.
                if (remembered == P.k_2.a) {
                    remembered = new ServerListContent(servers, 0);
                    composer.h0(remembered);
                }
                Function1 listContent = (Function1) remembered;
                composer.q(false);
                W2.b_2.a(805306368, 510, null, listContent, composer, null, weighted, null, null, null, null, false,
                        false);
                composer.q(false);
            }
            // Closes the outer column in both branches.
            composer.q(true);
        }
        return Unit.INSTANCE;
    }
}
