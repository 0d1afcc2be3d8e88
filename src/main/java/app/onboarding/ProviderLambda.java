package app.onboarding;

import app.chat.ConfigStore;

/** Reads one onboarding preference chosen by kind: [ConfigLambda] under the name OnboardingScreens uses. */
public final class ProviderLambda extends ConfigLambda {
    public ProviderLambda(ConfigStore store, int kind) {
        super(store, kind);
    }
}
