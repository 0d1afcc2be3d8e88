/*
 * Holds twenty static final X.d_2 objects, each built once when the class is initialized from an
 * int constant, one lambda taken from ComposeSingletons or ComposeSingletonsAlt, and false. The
 * class is abstract and has only static fields, so it is never instantiated and callers read these
 * shared objects directly. Every read of a field returns the same object.
 */
package app.onboarding;

/**
 * Composable lambda instances wrapping the shared singleton lambdas.
 */
public abstract class ComposableLambdaCache {
    /**
     * No two of the twenty int constants are equal, so each object carries its own number as well
     * as its own lambda.
     */
    public static final X.d_2 lambdaMainScreen = new X.d_2(-671080582, ComposeSingletons.mainScreen, false);
    public static final X.d_2 lambdaSettingsScreen = new X.d_2(923456767, ComposeSingletons.settingsScreen, false);
    public static final X.d_2 lambdaChatScreen = new X.d_2(-1084662611, ComposeSingletons.chatScreen, false);
    /**
     * This field and four others take their lambda from ComposeSingletonsAlt instead of
     * ComposeSingletons.
     */
    public static final X.d_2 lambdaProfileScreen = new X.d_2(-1555589470, ComposeSingletonsAlt.profileScreen, false);
    public static final X.d_2 lambdaCallScreen = new X.d_2(1580599162, ComposeSingletons.callScreen, false);
    public static final X.d_2 lambdaDialogScreen = new X.d_2(68400762, ComposeSingletons.dialogScreen, false);
    public static final X.d_2 lambdaListScreen = new X.d_2(-237233767, ComposeSingletons.listScreen, false);
    public static final X.d_2 lambdaDetailScreen = new X.d_2(1080961496, ComposeSingletonsAlt.detailScreen, false);
    public static final X.d_2 lambdaMenuScreen = new X.d_2(-638420876, ComposeSingletonsAlt.menuScreen, false);
    public static final X.d_2 lambdaSearchScreen = new X.d_2(-2032644485, ComposeSingletons.searchScreen, false);
    public static final X.d_2 lambdaFormScreen = new X.d_2(-1043510871, ComposeSingletons.formScreen, false);
    public static final X.d_2 lambdaHeaderBar = new X.d_2(1383378508, ComposeSingletons.headerBar, false);
    public static final X.d_2 lambdaFooterBar = new X.d_2(-1299245437, ComposeSingletons.footerBar, false);
    public static final X.d_2 lambdaAvatarRow = new X.d_2(-597310844, ComposeSingletons.avatarRow, false);
    public static final X.d_2 lambdaBadgeView = new X.d_2(455802681, ComposeSingletons.badgeView, false);
    public static final X.d_2 lambdaIconButton = new X.d_2(-1080206521, ComposeSingletons.iconButton, false);
    public static final X.d_2 lambdaTextField = new X.d_2(1953300418, ComposeSingletons.textField, false);
    public static final X.d_2 lambdaSwitchRow = new X.d_2(1230829713, ComposeSingletons.switchRow, false);
    public static final X.d_2 lambdaProgressBar = new X.d_2(131091158, ComposeSingletonsAlt.progressBar, false);
    public static final X.d_2 lambdaEmptyState = new X.d_2(2123618343, ComposeSingletonsAlt.emptyState, false);
}
