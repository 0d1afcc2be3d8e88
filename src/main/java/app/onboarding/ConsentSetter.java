package app.onboarding;

/** A consent button of a minor's card: kind 4 turns the sharing on, kind 5 withdraws the request. */
public final class ConsentSetter implements K3.a_2 {
    public final K3.c_2 onToggle;
    public final int kind;

    public ConsentSetter(K3.c_2 onToggle, int kind) {
        this.onToggle = onToggle;
        this.kind = kind;
    }

    @Override
    public Object a() {
        onToggle.h(kind == 4);
        return kotlin.Unit.INSTANCE;
    }
}
