// Stand-in for androidx.activity's ComponentActivity (not served), under the name the code uses
// as MainActivity's superclass: an Activity that owns a lifecycle (driven from the Activity's own
// callbacks), a view-model store (kept across configuration changes, cleared when the activity
// finishes), an activity-result registry (results come back through onActivityResult) and a Back
// dispatcher (Back goes to the latest enabled callback, as Compose's BackHandler adds them).
// Fields and methods as the code reads them: lifecycleRegistry, activityResultRegistry,
// nextLocalRequestCode, viewModelStore(), defaultCreationExtras().
package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import java.util.concurrent.atomic.AtomicInteger;

import activity.ResultRegistry;

/**
 * Gives an Activity a lifecycle driven from its own callbacks, a view-model store kept across
 * configuration changes, a result registry and a Back dispatcher.
 */
public class BaseActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner, OnBackPressedDispatcherOwner {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final ResultRegistry activityResultRegistry = new ResultRegistry() {
        @Override
        public void onLaunch(int requestCode, ActivityResultContract contract, Object input) {
            // A synchronous result goes straight to the registered callback during launch, or is
            // dropped if none is registered; ComponentActivity instead posts it to the main thread
            // and keeps it pending.
            Object known = contract.getSynchronousResult(BaseActivity.this, input);
            if (known != null) {
                String key = a.get(requestCode);
                f.c_2 registered = key == null ? null : e.get(key);
                d.remove(key);
                if (registered != null) registered.a.c(known);
                return;
            }
            // Every contract starts through startActivityForResult, unlike ComponentActivity,
            // which handles permission requests and IntentSenders its own way.
            Intent intent = contract.createIntent(BaseActivity.this, input);
            startActivityForResult(intent, requestCode);
        }
    };

    private ViewModelStore viewModelStore;
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(this::activityBack);

    @Override
    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }

    private void activityBack() {
        super.onBackPressed();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            Object kept = getLastNonConfigurationInstance();
            viewModelStore = kept instanceof ViewModelStore ? (ViewModelStore) kept : new ViewModelStore();
        }
        return viewModelStore;
    }

    public final ViewModelStore viewModelStore() {
        return getViewModelStore();
    }

    public CreationExtras defaultCreationExtras() {
        return new MutableCreationExtras();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return viewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (!isChangingConfigurations() && viewModelStore != null) viewModelStore.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
