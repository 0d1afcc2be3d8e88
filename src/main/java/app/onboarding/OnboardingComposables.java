package app.onboarding;

import org.dalvenex.app.R;

/** The onboarding pages' fixed button labels (their ComposableSingletons). */
public final class OnboardingComposables {
    public static final X.d_2 introSecondaryButtonContent = LabelContent.singleton(-1130574531, R.string.recovery_copy);
    public static final X.d_2 introNextButtonContent = LabelContent.singleton(1582201354, R.string.recovery_saved);
    public static final X.d_2 pairButtonContent = LabelContent.singleton(-1791342590, R.string.onboarding_role_child);
    public static final X.d_2 firstAlternativeButtonContent = LabelContent.singleton(1407719745, R.string.onboarding_role_organizer);
    public static final X.d_2 secondAlternativeButtonContent = LabelContent.singleton(-496532312, R.string.onboarding_role_member);

    private OnboardingComposables() {
    }
}
