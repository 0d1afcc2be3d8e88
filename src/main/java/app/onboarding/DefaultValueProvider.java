/*
 * Produces an initial value selected by an integer kind and wraps most values with P.b_2.q; kind
 * is fixed at construction, so one instance always yields the same choice.
 */
package app.onboarding;

public final class DefaultValueProvider implements K3.a_2 {
    public final int kind;

    public DefaultValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a() {
        // Kinds 0 to 5, 19 to 21, 26 and 28 give false; 17 gives true; 6, 8, 9, 14, 16, 23 and 27
        // give an empty string; 25 gives x3.t_2.d; 7, 10 to 13, 18, 22 and 24 give null. For
        // example, kind 17 returns P.b_2.q(Boolean.TRUE).
        switch (this.kind) {
            case 0:
                return P.b_2.q(Boolean.FALSE);
            case 1:
                return P.b_2.q(Boolean.FALSE);
            case 2:
                return P.b_2.q(Boolean.FALSE);
            case 3:
                return P.b_2.q(Boolean.FALSE);
            case 4:
                return P.b_2.q(Boolean.FALSE);
            case 5:
                return P.b_2.q(Boolean.FALSE);
            case 6:
                return P.b_2.q("");
            case 7:
                return P.b_2.q(null);
            case 8:
                return P.b_2.q("");
            case 9:
                return P.b_2.q("");
            case 10:
                return P.b_2.q(null);
            case 11:
                return P.b_2.q(null);
            case 12:
                return P.b_2.q(null);
            case 13:
                return P.b_2.q(null);
            case 14:
                return P.b_2.q("");
            // Kind 15 returns kotlin.Unit.INSTANCE as it is, the only value not passed through P.b_2.q.
            case 15:
                return kotlin.Unit.INSTANCE;
            case 16:
                return P.b_2.q("");
            case 17:
                return P.b_2.q(Boolean.TRUE);
            case 18:
                return P.b_2.q(null);
            case 19:
                return P.b_2.q(Boolean.FALSE);
            case 20:
                return P.b_2.q(Boolean.FALSE);
            case 21:
                return P.b_2.q(Boolean.FALSE);
            case 22:
                return P.b_2.q(null);
            case 23:
                return P.b_2.q("");
            case 24:
                return P.b_2.q(null);
            case 25:
                return P.b_2.q(x3.t_2.d);
            case 26:
                return P.b_2.q(Boolean.FALSE);
            case 27:
                return P.b_2.q("");
            case 28:
                return P.b_2.q(Boolean.FALSE);
            // Any kind outside 0 to 28, negative values included, gets the same null-wrapped value
            // as kind 7.
            default:
                return P.b_2.q(null);
        }
    }
}
