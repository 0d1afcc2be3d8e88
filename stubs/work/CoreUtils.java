// Stand-in for R8-merged kotlin statics under the name the code uses: plus(a, b) =
// CoroutineContext.plus (a job stand-in counts as its real job); failure(t) = ResultKt.createFailure.
package work;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;

public final class CoreUtils {
    private CoreUtils() {
    }

    public static CoroutineContext plus(Object a, Object b) {
        return context(a).plus(context(b));
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    static CoroutineContext context(Object o) {
        if (o instanceof coroutines.CompletableJob) return ((coroutines.CompletableJob) o).job;
        return (CoroutineContext) o;
    }
}
