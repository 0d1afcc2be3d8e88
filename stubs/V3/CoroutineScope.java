// Stand-in for kotlinx.coroutines.CoroutineScope under the shortened name the decompiled code
// uses; of(scope) gives one over a real scope (V3.z_2 hands such scopes to decompiled blocks).
// It is also the code's other name for the same thing, V3.w_2.
package V3;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineScope extends w_2 {
    static CoroutineScope of(kotlinx.coroutines.CoroutineScope scope) {
        if (scope instanceof CoroutineScope) {
            return (CoroutineScope) scope;
        }
        return new CoroutineScope() {
            @Override
            public CoroutineContext getCoroutineContext() {
                return scope.getCoroutineContext();
            }
        };
    }
}
