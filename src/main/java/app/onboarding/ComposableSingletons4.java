/*
 * Keeps the fixed labels of a member's card and of its dialogs' buttons as singletons built once
 * at class load. Each one comes from a key and a string resource through LabelContent.singleton.
 * The card and SettingsContent therefore share these instances across recompositions instead of
 * rebuilding them.
 */
package app.onboarding;

import org.dalvenex.app.R;

/** The fixed labels of a member's card (LocationStatusCard) and of its dialogs' buttons (SettingsContent). */
public final class ComposableSingletons4 {
    public static final X.d_2 openMapButtonContent = LabelContent.singleton(-1180520395, R.string.member_open_map);
    public static final X.d_2 requestButtonContent = LabelContent.singleton(1262004315, R.string.member_resume);
    /**
     * member_stop_title and member_stop_text give the title and body of one dialog.
     */
    public static final X.d_2 sharingDialogTitle = LabelContent.singleton(-530437181, R.string.member_stop_title);
    public static final X.d_2 sharingDialogText = LabelContent.singleton(1915405796, R.string.member_stop_text);
    public static final X.d_2 sharingRequestedButtonContent = LabelContent.singleton(-1671209290, R.string.member_withdraw);
    public static final X.d_2 sharingOnButtonContent = LabelContent.singleton(-1024317113, R.string.member_turn_on);
    public static final X.d_2 sessionButtonContent = LabelContent.singleton(388061930, R.string.member_device_trail);
    public static final X.d_2 allowDialogTitle = LabelContent.singleton(-1466416310, R.string.member_minor_title);
    public static final X.d_2 allowDialogText = LabelContent.singleton(1239722935, R.string.member_minor_text);
    /**
     * doneButton and dismissButton are distinct instances under different keys that show the same
     * member_cancel text.
     */
    public static final X.d_2 doneButton = LabelContent.singleton(-187151306, R.string.member_cancel);
    public static final X.d_2 dismissButton = LabelContent.singleton(960373993, R.string.member_cancel);
    public static final X.d_2 saveButton = LabelContent.singleton(-2087010567, R.string.settings_save);
    public static final X.d_2 closeButton = LabelContent.singleton(1120519160, R.string.protection_close);
    /** Kinds 12 and 13 of SettingsContent read these two here (ComposableLambdaCache, left out, holds neither). */
    public static final X.d_2 confirmButton = LabelContent.singleton(-1936611853, R.string.member_confirm);
    /**
     * The onboarding URL and auth key field labels sit here too, beside the card's labels.
     */
    public static final X.d_2 urlLabel = LabelContent.singleton(1672449260, R.string.onboarding_url_label);
    public static final X.d_2 authKeyLabel = LabelContent.singleton(-455322306, R.string.onboarding_authkey_label);

    /**
     * Private, so no instance is made; callers read the static fields only.
     */
    private ComposableSingletons4() {
    }
}
