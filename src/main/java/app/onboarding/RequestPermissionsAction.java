package app.onboarding;

import app.activity.Controller;
import androidx.compose.runtime.MutableState;
import app.functions.NoArgFunction;

/**
 * An item of the permissions menu: closes the menu and asks for the permission of its kind through
 * the launcher (1 notifications, 2 the microphone).
 */
public final class RequestPermissionsAction implements NoArgFunction {
    public final Controller launcher;
    public final MutableState menuState;
    public final int kind;

    public RequestPermissionsAction(Controller launcher, MutableState menuState, int kind) {
        this.launcher = launcher;
        this.menuState = menuState;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        menuState.setValue(Boolean.FALSE);
        String permission = kind == 1 ? "android.permission.POST_NOTIFICATIONS" : "android.permission.RECORD_AUDIO";
        ((activity.ResultLauncher) launcher).launch(permission);
        return kotlin.Unit.INSTANCE;
    }
}
