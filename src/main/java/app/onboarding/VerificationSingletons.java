/*
 * Builds three fixed labels once, when the class loads. Each is a LabelContent singleton with its
 * own key number and one string resource: the field label, the other-email action and the back
 * button.
 */
package app.onboarding;

import org.dalvenex.app.R;

/** The e-mail verification's fixed labels (its ComposableSingletons). */
public final class VerificationSingletons {
    public static final X.d_2 fieldLabel = LabelContent.singleton(-1101413412, R.string.verify_email_field);
    public static final X.d_2 secondaryActionContent = LabelContent.singleton(530264163, R.string.verify_other_email);
    public static final X.d_2 backButtonContent = LabelContent.singleton(1982366460, R.string.auth_back);

    private VerificationSingletons() {
    }
}
