package transforms;

/** SettingsContent's clear-and-set semantics block: it sets nothing, so the icon is hidden from them. */
public final class ValueMapper implements K3.c_2 {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object h(Object receiver) {
        return kotlin.Unit.INSTANCE;
    }
}
