package app.onboarding;

import java.util.List;

/** The steps of the authentication screen, in the ordinal order OtpAuthContent dispatches on: 0 the multi-device choice, 1 reset, 2 sign-in, 3 account creation, 4 the sign-up code. */
public enum AuthStep {
    MultiDevice, Reset, SignIn, Account, Verify;

    /** The constants in declaration order (kotlin's entries). */
    public static final List<AuthStep> entries = List.of(values());
}
