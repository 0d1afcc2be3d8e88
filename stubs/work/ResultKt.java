// Stand-in for R8-merged kotlin statics under the name the code uses (as work.CoreUtils):
// plus(a, b) = CoroutineContext.plus (a job stand-in counts as its real job);
// createFailure(t) = kotlin.ResultKt.createFailure.
package work;

import kotlin.coroutines.CoroutineContext;

public final class ResultKt {
    private ResultKt() {
    }

    public static CoroutineContext plus(Object a, Object b) {
        return CoreUtils.plus(a, b);
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
