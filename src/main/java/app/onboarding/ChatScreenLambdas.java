package app.onboarding;

import org.dalvenex.app.R;

/** Labels built once and shared (openProfilesContent: the activity log's button, which goes back). */
public final class ChatScreenLambdas {
    public static final X.d_2 openProfilesContent = LabelContent.singleton(-1506468512, R.string.unlock_back);

    private ChatScreenLambdas() {
    }
}
