package app.onboarding;

/** A state's first value, chosen by kind: 25 an empty list (the recovery codes not made yet). */
public final class SimpleLambda implements K3.a_2 {
    public final int kind;

    public SimpleLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object a() {
        return P.b_2.q(x3.t_2.d);
    }
}
