package app.onboarding;

import org.dalvenex.app.R;

/** The permissions menu's item labels. */
public final class MenuIcons {
    public static final X.d_2 firstIcon = LabelContent.singleton(877339262, R.string.notifications_title);
    public static final X.d_2 secondIcon = LabelContent.singleton(-1606441473, R.string.onboarding_mic_name);

    private MenuIcons() {
    }
}
