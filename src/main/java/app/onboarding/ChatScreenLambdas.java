package app.onboarding;

import org.dalvenex.app.R;

/** Labels built once and shared (openProfilesContent: the activity log's button, which goes back). */
public final class ChatScreenLambdas {
    public static final X.d_2 openProfilesContent = new X.d_2(-1506468512, new K3.f_2() {
        @Override
        public Object e(Object scope, Object c, Object changed) {
            P.o_2 composer = (P.o_2) c;
            if ((((Number) changed).intValue() & 0x11) == 16 && composer.C()) {
                composer.S();
            } else {
                M.B1_2.b(z4.t_2.E(R.string.unlock_back, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            }
            return w3.r_2.a;
        }
    }, false);

    private ChatScreenLambdas() {
    }
}
