package app.onboarding;

import java.util.List;

/** The organizer's onboarding steps, in ordinal order (OnboardingScreens.previousStep and stepOrder go by these ordinals); Disclosure and Pairing are a child's phone's, which the child setup (SetupScreenKt) takes over. */
public enum OnboardingStep {
    Welcome, Role, Disclosure, Pairing, Permissions, Pin, RecoveryCodes, Verify, DeviceAdmin;

    /** The constants in declaration order (kotlin's entries). */
    public static final List<OnboardingStep> entries = List.of(values());
}
