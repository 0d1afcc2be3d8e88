package app.ui;

/** A semantics block, chosen by kind: 17 the e-mail verification's e-mail field ("E-mail"). */
public final class SharedLambda implements K3.c_2 {
    public final int kind;

    public SharedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object h(Object receiver) {
        G0.s_2.d(receiver, "E-mail");
        return kotlin.Unit.INSTANCE;
    }
}
