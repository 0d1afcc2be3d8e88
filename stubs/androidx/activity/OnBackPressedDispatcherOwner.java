// Stand-in for androidx.activity's OnBackPressedDispatcherOwner (not served): what has a Back
// dispatcher (the activity stand-in, base.BaseActivity).
package androidx.activity;

public interface OnBackPressedDispatcherOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
