// Stand-in for Compose UI's FocusInvalidationManager under the shortened name the app's copy of
// Compose's focus internals (app/guard/SentinelTask.kt, its invalidateNodes) uses:
// b = invalidateOwnerFocusState, c = the active focus target, d = focusTargetNodes,
// e = focusEventNodes, f = isInvalidationScheduled.
package g0;

import androidx.collection.MutableScatterSet;

import java.util.function.Supplier;

public class g_2 {
    public final K3.a_2 b;
    public final Supplier<u_2> c;
    public final MutableScatterSet d = new MutableScatterSet();
    public final MutableScatterSet e = new MutableScatterSet();
    public boolean f;

    public g_2(K3.a_2 invalidateOwnerFocusState, Supplier<u_2> activeFocusTarget) {
        this.b = invalidateOwnerFocusState;
        this.c = activeFocusTarget;
    }
}
