/*
 * Holds the authentication screen's fixed labels, each built once at class load by
 * LabelContent.singleton from a key and a string resource. Every step's composition therefore
 * reuses the same instance instead of building a new lambda on each pass.
 */
package app.onboarding;

import org.dalvenex.app.R;

/**
 * The authentication screen's fixed content lambdas (its ComposableSingletons): the e-mail field's
 * label and the labels of the text buttons of each step.
 */
public final class AuthScreenContent {
    public static final X.d_2 fieldLabel = LabelContent.singleton(-1416227540, R.string.auth_email_label);
    /**
     * The verify and reset rows both show auth_send_new_code, but under separate keys, so each
     * step's row has its own instance.
     */
    public static final X.d_2 verifyRowSecondaryContent = LabelContent.singleton(1850353410, R.string.auth_send_new_code);
    public static final X.d_2 verifyFooterContent = LabelContent.singleton(-1541604253, R.string.auth_back);
    public static final X.d_2 accountFooterContent = LabelContent.singleton(1245232548, R.string.auth_have_account);
    public static final X.d_2 signInSecondaryContent = LabelContent.singleton(-272071003, R.string.auth_forgot_password);
    public static final X.d_2 signInFooterContent = LabelContent.singleton(-1787813210, R.string.auth_go_create_account);
    public static final X.d_2 resetRowSecondaryContent = LabelContent.singleton(1001405127, R.string.auth_send_new_code);
    public static final X.d_2 resetFooterContent = LabelContent.singleton(-515337720, R.string.auth_back_to_sign_in);
    public static final X.d_2 choicePrimaryContent = LabelContent.singleton(-2028075703, R.string.multi_device_several);
    public static final X.d_2 choiceSecondaryContent = LabelContent.singleton(752216970, R.string.multi_device_only_this);
    /**
     * The multi-device choice's three labels: several devices, only this one, or later.
     */
    public static final X.d_2 choiceCancelContent = LabelContent.singleton(-1457458645, R.string.multi_device_later);

    /**
     * Private, so no instance is made; callers read the static fields only.
     */
    private AuthScreenContent() {
    }
}
