package app.onboarding;

import app.chat.ConfigStore;

/** Stores one onboarding preference chosen by kind: [ConfigChangeLambda] under the name OnboardingScreens uses. */
public final class ConsumerLambda extends ConfigChangeLambda {
    public ConsumerLambda(ConfigStore store, int kind) {
        super(store, kind);
    }
}
