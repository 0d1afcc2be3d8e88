package app.onboarding;

import org.dalvenex.app.R;

/** The dashboard sections' fixed button labels. */
public final class DashboardComposables {
    public static final X.d_2 recoveryButtonContent = LabelContent.singleton(1293114233, R.string.recovery_new_codes);

    private DashboardComposables() {
    }
}
