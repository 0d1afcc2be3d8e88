/*
 * Runs one of two actions on a boolean state and a callback, chosen by which constructor built the
 * instance.
 */
package app.onboarding;

public final class VerifyActionCallback implements K3.a_2 {
    // Selects which of the two callbacks this instance runs.
    public final int mode;
    public final K3.c_2 onResult;
    public final boolean enabled;
    public final P.Y_2 stateHolder;

    /**
     * Same fields as the other constructor, but this argument order selects mode 1.
     */
    public VerifyActionCallback(K3.c_2 onResult, boolean enabled, P.Y_2 stateHolder) {
        mode = 1;
        this.onResult = onResult;
        this.enabled = enabled;
        this.stateHolder = stateHolder;
    }

    public VerifyActionCallback(boolean enabled, K3.c_2 onResult, P.Y_2 stateHolder) {
        mode = 0;
        this.enabled = enabled;
        this.onResult = onResult;
        this.stateHolder = stateHolder;
    }

    /**
     * In mode 0, enabled true sets the state to TRUE and skips onResult, while false calls
     * onResult(false) and leaves the state untouched. Mode 1 clears the state first, then calls
     * onResult(enabled).
     */
    @Override
    public final Object a() {
        switch (mode) {
            case 0:
                if (enabled) {
                    stateHolder.setValue(Boolean.TRUE);
                } else {
                    Boolean result = Boolean.FALSE;
                    onResult.h(result);
                }
                return kotlin.Unit.INSTANCE;
            default:
                {
                    stateHolder.setValue(Boolean.FALSE);
                    Boolean result = enabled;
                    onResult.h(result);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
