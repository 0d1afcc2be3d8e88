package app.onboarding;

/** The location grant's next steps (LocationPermissionHandler's second flow): the background location grant, then the consent. */
public enum PermissionStage {
    LocationBackground, Consent
}
