// Stand-in for androidx.activity's ActivityResultRegistry (not served), under the readable name the
// code uses: registerKey(key) and `lifecycleContainers` (keyToLifecycleContainers). The registry's
// workings are in c.i_2, the shortened name of the same class.
package activity;

import java.util.LinkedHashMap;

import result.LifecycleContainer;

public abstract class ResultRegistry extends c.i_2 {
    public final LinkedHashMap<String, LifecycleContainer> lifecycleContainers = new LinkedHashMap<>();

    @Override
    public void unregister(String key) {
        super.unregister(key);
        LifecycleContainer container = lifecycleContainers.remove(key);
        if (container != null) container.clearObservers();
    }
}
