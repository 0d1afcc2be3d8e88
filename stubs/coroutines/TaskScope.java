// Stand-in for kotlinx.coroutines.CoroutineScope under a renamed name the decompiled code uses;
// of(scope) gives one over a real scope.
package coroutines;

import kotlin.coroutines.CoroutineContext;

public interface TaskScope extends kotlinx.coroutines.CoroutineScope {
    static TaskScope of(kotlinx.coroutines.CoroutineScope scope) {
        if (scope instanceof TaskScope) {
            return (TaskScope) scope;
        }
        return new TaskScope() {
            @Override
            public CoroutineContext getCoroutineContext() {
                return scope.getCoroutineContext();
            }
        };
    }
}
