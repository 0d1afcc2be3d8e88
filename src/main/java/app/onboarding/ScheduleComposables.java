package app.onboarding;

import org.dalvenex.app.R;

/** The schedule card's fixed button labels. */
public final class ScheduleComposables {
    public static final X.d_2 scheduleActionContent = LabelContent.singleton(-1172352861, R.string.schedule_remove);

    private ScheduleComposables() {
    }
}
