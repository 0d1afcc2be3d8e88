// Stand-in for androidx.activity's OnBackPressedCallback (not served): a handler of the Back
// button that can be switched on and off, and removed from the dispatcher it was added to.
package androidx.activity;

public abstract class OnBackPressedCallback {
    private boolean enabled;
    OnBackPressedDispatcher dispatcher;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Takes this callback off its dispatcher. */
    public final void remove() {
        OnBackPressedDispatcher d = dispatcher;
        if (d != null) d.removeCallback(this);
    }

    public abstract void handleOnBackPressed();
}
