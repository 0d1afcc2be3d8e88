/*
 * Handles an edit of the PIN confirmation text: h puts the new value into confirmState, clears
 * errorState and returns Unit.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;

/** The PIN step's confirmation field: stores what is typed and clears the last error. */
public final class PermissionGrantHandler implements K3.c_2 {
    public final K3.f_2 onSubmit;
    public final MutableState confirmState;
    public final MutableState errorState;
    public final MutableState codeState;
    public final MutableState busyState;
    public final V3.w_2 scope;

    public PermissionGrantHandler(K3.f_2 onSubmit, MutableState confirmState, MutableState errorState, MutableState codeState,
                                  MutableState busyState, V3.w_2 scope) {
        this.onSubmit = onSubmit;
        this.confirmState = confirmState;
        this.errorState = errorState;
        this.codeState = codeState;
        this.busyState = busyState;
        this.scope = scope;
    }

    @Override
    public Object h(Object value) {
        // The value is stored as given, with no trimming, length check or digit filter here.
        confirmState.setValue(value);
        // Clearing the error on each edit removes a message left from an earlier attempt as soon
        // as the user types again.
        errorState.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
