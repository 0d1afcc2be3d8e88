package app.onboarding;

/** A member's location sharing as the card's consent controls show it, in the order of their branches. */
public enum SharingStatus {
    Off,
    Requested,
    On
}
