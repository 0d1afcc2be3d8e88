/*
 * Wraps one of two composable calls as a K3.e_2, so the composer can invoke it later with the
 * arguments captured at construction. Kind 0 forwards to OtpInputKt.OtpTextField, and kind 1 to
 * ScheduleScreensKt.showQuotaSection. The Object fields hold different types per kind, and g casts
 * them back.
 */
package app.onboarding;

import java.util.List;
import java.util.Set;

import org.dalvenex.app.core.OtpLink;

public final class ChatActionContent implements K3.e_2 {
    public final int kind;
    public final Object data;
    public final K3.c_2 onAction;
    public final int size;
    /**
     * Holds the color producer for kind 0 and the Integer for kind 1, while options holds the OTP
     * purpose or the Set respectively.
     */
    public final Object selection;
    public final Object options;
    public final Object extra;

    public ChatActionContent(String str, K3.c_2 onAction, int i, g0.p_2 colorProducer, OtpLink.Purpose otpPurpose, b0.q_2 modifier, int i2) {
        this.kind = 0;
        this.data = str;
        this.onAction = onAction;
        this.size = i;
        this.selection = colorProducer;
        this.options = otpPurpose;
        this.extra = modifier;
    }

    public ChatActionContent(List list, Integer num, int i, Set set, K3.c_2 onAction, K3.c_2 onSecondaryAction, int i2) {
        this.kind = 1;
        this.data = list;
        this.selection = num;
        this.size = i;
        this.options = set;
        this.onAction = onAction;
        this.extra = onSecondaryAction;
    }

    @Override
    public final Object g(Object c, Object obj) {
        switch (this.kind) {
            case 0: {
                P.o_2 composer = (P.o_2) c;
                ((Number) obj).intValue();
                int flags = P.b_2.w(224257);
                OtpLink.Purpose otpPurpose = (OtpLink.Purpose) this.options;
                b0.q_2 modifier = (b0.q_2) this.extra;
                OtpInputKt.OtpTextField((String) this.data, this.onAction, this.size, (g0.p_2) this.selection, otpPurpose, modifier, composer, flags);
                return w3.r_2.a;
            }
            default: {
                P.o_2 composer = (P.o_2) c;
                ((Number) obj).intValue();
                // The default branch handles kind 1 and any other non-zero kind, with flags built
                // from the constant 1.
                int flags = P.b_2.w(1);
                K3.c_2 onAction = this.onAction;
                K3.c_2 onSecondaryAction = (K3.c_2) this.extra;
                ScheduleScreensKt.showQuotaSection((List) this.data, (Integer) this.selection, this.size, (Set) this.options, onAction, onSecondaryAction, composer, flags);
                return w3.r_2.a;
            }
        }
    }
}
