package app.onboarding;

import java.util.List;

/** A child's phone's setup steps as stored under child_step (the same names as OnboardingPhase). */
public enum ChildStep {
    Pairing, Disclosure, Permissions, Pin, RecoveryCodes, Done;

    /** The constants in declaration order (kotlin's entries). */
    public static final List<ChildStep> entries = List.of(values());
}
