/*
 * Holds the member join page's fixed labels, each created once by LabelContent.singleton under its
 * own key. The e-mail field's label and placeholder read the invitation code's strings.
 */
package app.onboarding;

import org.dalvenex.app.R;

/** A member's join page's fixed labels (the e-mail field is the invitation code's). */
public final class ComposableSingletons$AuthScreenKt {
    public static final X.d_2 topButtonContent = LabelContent.singleton(-346116291, R.string.join_other_account);
    public static final X.d_2 emailLabel = LabelContent.singleton(1110596432, R.string.join_code_label);
    public static final X.d_2 emailPlaceholder = LabelContent.singleton(-1707373787, R.string.join_code_placeholder);
    public static final X.d_2 hintLabel = LabelContent.singleton(2074399062, R.string.join_name_label);
    /**
     * Shows the same join_other_account text as topButtonContent, but under a separate key and as
     * a distinct instance.
     */
    public static final X.d_2 secondaryButtonContent = LabelContent.singleton(-2034950251, R.string.join_other_account);

    private ComposableSingletons$AuthScreenKt() {
    }
}
