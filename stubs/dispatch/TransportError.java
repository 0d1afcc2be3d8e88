// Stand-in for kotlinx.coroutines.CoroutineScope under the (misleading) shortened name the code uses
// for the incoming-call ringer's scope (calls.CallRinger.scope); of(context) = CoroutineScope(context).
package dispatch;

import kotlin.coroutines.CoroutineContext;

public interface TransportError extends kotlinx.coroutines.CoroutineScope {
    static TransportError of(CoroutineContext context) {
        return () -> context;
    }
}
