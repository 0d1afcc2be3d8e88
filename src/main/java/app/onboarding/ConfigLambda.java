package app.onboarding;

import app.chat.ConfigStore;
import app.functions.NoArgFunction;

/** Reads one onboarding preference chosen by kind (PrefReader's kinds): the first value of a step state. */
public class ConfigLambda implements NoArgFunction, K3.a_2 {
    public final ConfigStore store;
    public final int kind;

    public ConfigLambda(ConfigStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object a() {
        return new PrefReader(store, kind).invoke();
    }

    @Override
    public Object invoke() {
        return a();
    }
}
