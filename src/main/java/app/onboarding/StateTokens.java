package app.onboarding;

import org.dalvenex.app.R;

/** Button labels built once and shared (lambda5: the label of UnlockContentLambda's kind-1 button). */
public final class StateTokens {
    public static final X.d_2 lambda5 = new X.d_2(1093452718, new K3.f_2() {
        @Override
        public Object e(Object scope, Object c, Object changed) {
            P.o_2 composer = (P.o_2) c;
            if ((((Number) changed).intValue() & 0x11) == 16 && composer.C()) {
                composer.S();
            } else {
                M.B1_2.b(z4.t_2.E(R.string.unlock_show, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            }
            return w3.r_2.a;
        }
    }, false);

    private StateTokens() {
    }
}
