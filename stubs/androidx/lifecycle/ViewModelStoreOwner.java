// Stand-in for androidx.lifecycle:lifecycle-viewmodel's ViewModelStoreOwner (an AAR, not served
// as a jar).
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
