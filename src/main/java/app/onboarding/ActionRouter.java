package app.onboarding;

import android.content.Context;

import app.functions.NoArgFunction;
import app.functions.OneArgFunction;

/**
 * A switch's change handler in the protection settings, chosen by kind: 5 the protection switch,
 * whose callback asks for the change (the PIN or the confirmation comes from there).
 */
public final class ActionRouter implements OneArgFunction {
    public final int kind;
    public final NoArgFunction callback;
    public final Context context;

    public ActionRouter(int kind, NoArgFunction callback, Context context) {
        this.kind = kind;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object invoke(Object checked) {
        callback.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
