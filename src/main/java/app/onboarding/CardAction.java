package app.onboarding;

/** What a member's card (LocationStatusCard) offers below the last fix, in the order its branches take. */
public enum CardAction {
    None,
    ResumeSelf,
    MinorConsent
}
