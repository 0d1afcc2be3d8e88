package app.onboarding;

import app.chat.ConfigStore;
import app.functions.OneArgFunction;

/** Stores one onboarding preference chosen by kind (PrefWriter's kinds): a step state's new value. */
public class ConfigChangeLambda implements OneArgFunction, K3.c_2 {
    public final ConfigStore store;
    public final int kind;

    public ConfigChangeLambda(ConfigStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object h(Object value) {
        PrefWriter.write(store, kind, value);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object value) {
        return h(value);
    }
}
