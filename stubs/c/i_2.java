// Stand-in for androidx.activity's ActivityResultRegistry (not served), under the shortened name
// and fields the code uses: `a` request code → key, `b` key → request code, `d` launched keys,
// `e` key → CallbackAndContract (while its owner is STARTED), `g` results parsed but not yet
// delivered, `f_3` results kept until a callback is registered; a(rc, resultCode, data) =
// dispatchResult. The readable face is activity.ResultRegistry.
package c;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class i_2 {
    public final Map<Integer, String> a = new LinkedHashMap<>();
    public final Map<String, Integer> b = new LinkedHashMap<>();
    public final List<String> d = new ArrayList<>();
    public final Map<String, f.c_2> e = new LinkedHashMap<>();
    public final Map<String, Object> g = new LinkedHashMap<>();
    public final Map<String, Object> f_3 = new LinkedHashMap<>();
    private final Random random = new Random();

    /** Starts what the contract makes of [input] for request code [requestCode]. */
    public abstract void onLaunch(int requestCode, ActivityResultContract contract, Object input);

    /** Gives [key] a request code of its own (once). */
    public final void registerKey(String key) {
        if (b.get(key) != null) return;
        int rc;
        do {
            rc = random.nextInt(0x7fff0000) + 0x10000;
        } while (a.containsKey(rc));
        a.put(rc, key);
        b.put(key, rc);
    }

    /** dispatchResult: the result of the activity started for [requestCode]; false if it isn't ours. */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) return false;
        f.c_2 cc = e.get(key);
        if (cc != null && cc.a != null && d.contains(key)) {
            d.remove(key);
            cc.a.c(cc.b.parseResult(resultCode, data));
        } else {
            // Nobody listens now (the owner is stopped): kept until a callback is registered.
            d.remove(key);
            g.remove(key);
            f_3.put(key, new androidx.activity.result.ActivityResult(resultCode, data));
        }
        return true;
    }

    /** Launches [input] under [key]: the contract's synchronous result, or the started activity's. */
    public final void launch(String key, ActivityResultContract contract, Object input) {
        Integer rc = b.get(key);
        if (rc == null) throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        d.add(key);
        onLaunch(rc, contract, input);
    }

    /** Forgets [key]: its request code, callback and kept results. */
    public void unregister(String key) {
        if (!d.contains(key)) {
            Integer rc = b.remove(key);
            if (rc != null) a.remove(rc);
        }
        e.remove(key);
        g.remove(key);
        f_3.remove(key);
    }
}
