package app.onboarding;

import app.chat.ConfigStore;

/** Stores one onboarding preference chosen by kind: [ConfigChangeLambda] under the name VerificationScreenKt uses. */
public final class PreferenceSaver extends ConfigChangeLambda {
    public PreferenceSaver(ConfigStore store, int kind) {
        super(store, kind);
    }
}
