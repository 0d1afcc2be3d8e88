// Stand-in for kotlinx.coroutines.Dispatchers under the shortened name the code uses (the call
// action receiver reads Default, typed as the code's scheduling.CoroutineContext).
package coroutines;

import scheduling.CoroutineContext;

public final class Dispatchers {
    private Dispatchers() {
    }

    public static final CoroutineContext Default = new CoroutineContext(kotlinx.coroutines.Dispatchers.getDefault());
}
