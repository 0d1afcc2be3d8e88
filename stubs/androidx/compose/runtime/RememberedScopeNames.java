// Stand-in for the Compose runtime (not served for Android here): the coroutine scope that
// rememberCoroutineScope keeps, as the Java code holds it (P.b_2.k makes it and the Java code
// remembers it itself): the scope under every name the Java code gives one (V3.w_2,
// V3.CoroutineScope, app.coroutines.CoroutineScope), and the remembered object that cancels it
// when it leaves the composition.
package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class RememberedScopeNames implements V3.CoroutineScope, app.coroutines.CoroutineScope, RememberObserver {
    private final CoroutineContext context;

    public RememberedScopeNames(CoroutineContext applyContext) {
        this.context = applyContext.plus(JobKt.Job(applyContext.get(Job.Key)));
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public void onRemembered() {
    }

    @Override
    public void onForgotten() {
        CoroutineScopeKt.cancel(this, new LeftCompositionCancellationException());
    }

    @Override
    public void onAbandoned() {
        onForgotten();
    }
}
