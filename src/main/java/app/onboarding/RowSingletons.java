package app.onboarding;

import org.dalvenex.app.R;

/** The verification row's fixed button label. */
public final class RowSingletons {
    public static final X.d_2 lambda21 = LabelContent.singleton(1573612390, R.string.verify_skip);

    private RowSingletons() {
    }
}
