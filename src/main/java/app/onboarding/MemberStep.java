package app.onboarding;

import java.util.List;

/** A member's onboarding steps (stored by name under member_step): the family account, then joining the family with the invitation code. */
public enum MemberStep {
    Account, Join;

    /** The constants in declaration order (kotlin's entries). */
    public static final List<MemberStep> entries = List.of(values());
}
