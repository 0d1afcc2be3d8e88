package app.onboarding;

import org.dalvenex.app.R;

/*
 * The fixed button labels of SettingsContent's and ContentComposable's dialog buttons, under the
 * holder names the two use (their ComposableSingletons).
 */
final class StepSingletons {
    static final X.d_2 closeButton = LabelContent.singleton(-1544838915, R.string.protection_close);
}

final class ButtonSingletons {
    static final X.d_2 resetButton = LabelContent.singleton(1309541233, R.string.settings_reset);
    static final X.d_2 confirmResetButton = LabelContent.singleton(-620164111, R.string.settings_reset);
}

final class LabelSingletons {
    static final X.d_2 applyButton = LabelContent.singleton(593017484, R.string.settings_apply);
    static final X.d_2 cancelButton = LabelContent.singleton(-1379385075, R.string.member_cancel);
}

final class ToggleSingletons {
    static final X.d_2 enableButton = LabelContent.singleton(-1826566219, R.string.device_admin_enable);
    static final X.d_2 disableButton = LabelContent.singleton(2050406634, R.string.protection_admin_disable);
}

final class ComposableSingletons3 {
    static final X.d_2 lambda9 = LabelContent.singleton(-158735767, R.string.member_confirm);
}

final class ButtonLabels {
    static final X.d_2 secondLabel = LabelContent.singleton(1457094874, R.string.member_confirm);
    static final X.d_2 thirdLabel = LabelContent.singleton(-1029810937, R.string.sharing_stop);
}
