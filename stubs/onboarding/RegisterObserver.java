// Stand-in for the LifecycleEventObserver that androidx.activity's ActivityResultRegistry.register
// adds to the owner's lifecycle (not served): new(registry, key, contract, callback). While the
// owner is started the callback is registered and gets any result kept for the key; on stop it is
// unregistered; on destroy the key is forgotten.
package onboarding;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import activity.ResultRegistry;

public final class RegisterObserver implements LifecycleEventObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultContract contract;
    public final f.b_2 callback;

    public RegisterObserver(ResultRegistry registry, String key, ActivityResultContract contract, f.b_2 callback) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            registry.e.put(key, new f.c_2(callback, contract));
            if (registry.g.containsKey(key)) {
                Object parsed = registry.g.remove(key);
                callback.c(parsed);
            }
            Object kept = registry.f_3.remove(key);
            if (kept instanceof ActivityResult) {
                ActivityResult r = (ActivityResult) kept;
                callback.c(contract.parseResult(r.resultCode, r.data));
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.e.remove(key);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            registry.unregister(key);
        }
    }
}
