package app.onboarding;

/** A callback that does nothing, chosen by kind: 0 the e-mail verification's default Back. */
public final class ChatError implements K3.a_2 {
    public final int kind;

    public ChatError(int kind) {
        this.kind = kind;
    }

    @Override
    public Object a() {
        return kotlin.Unit.INSTANCE;
    }
}
