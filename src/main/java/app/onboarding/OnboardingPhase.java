package app.onboarding;

import java.util.List;

/** A child's phone's setup steps (SetupScreenKt.onboardingFlow): pairing, the disclosure with the pairing code, the grants, the location, the PIN, the recovery codes, done. Stored by name under child_step. */
public enum OnboardingPhase {
    Pairing, Disclosure, Permissions, Location, Pin, RecoveryCodes, Done;

    /** The constants in declaration order (kotlin's entries). */
    public static final List<OnboardingPhase> entries = List.of(values());
}
