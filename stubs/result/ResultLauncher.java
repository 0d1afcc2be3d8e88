// Stand-in for androidx.activity's ActivityResultLauncher as ActivityResultRegistry.register makes
// it (not served): new(registry, key, callback, kind). launch(input) starts what the contract
// registered for the key makes of the input.
package result;

import activity.ResultRegistry;

public final class ResultLauncher extends activity.ResultLauncher {
    public final ResultRegistry registry;
    public final String key;
    public final Object callback;
    public final int kind;

    public ResultLauncher(ResultRegistry registry, String key, Object callback, int kind) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void launch(Object input) {
        f.c_2 registered = registry.e.get(key);
        if (registered == null) throw new IllegalStateException("launch() before the owner is STARTED: " + key);
        registry.launch(key, registered.b, input);
    }

    @Override
    public void unregister() {
        registry.unregister(key);
    }
}
