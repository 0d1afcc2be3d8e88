package app.onboarding

/**
 * The onboarding step under the name the Kotlin rewrites give it (ActionCallback, RecoveryCodesLoader):
 * the organizer's OnboardingStep.
 */
typealias SecurityStep = OnboardingStep
