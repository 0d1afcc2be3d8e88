// Stand-in for kotlinx.coroutines' CoroutineScope (ContextScope) under the shortened name the code
// uses for the application's scope: CoroutineScope(SupervisorJob() + Dispatchers.IO).
package scopes;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class AppScope implements CoroutineScope {
    private final CoroutineContext context;

    public AppScope(CoroutineContext context) {
        // As CoroutineScope(ctx): a context without a job gets one.
        this.context = context.get(Job.Key) != null ? context : context.plus(JobKt.Job(null));
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public String toString() {
        return "AppScope(coroutineContext=" + context + ")";
    }
}
