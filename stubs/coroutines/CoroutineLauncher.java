// Stand-in for kotlinx.coroutines' builders under the R8-merged name the code uses:
// launch(scope, context, start, block, mask) = BuildersKt.launch$default (mask bit 1: default
// context, bit 2: default start), whose job comes back as the code's coroutines.Job;
// supervisorJob() = SupervisorJob(); scope(ctx) / scopeOf(ctx) = CoroutineScope(ctx).
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.SupervisorKt;

import scopes.AppScope;

public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        CoroutineContext ctx = (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        CoroutineStart how = (mask & 2) != 0 || start == null ? CoroutineStart.DEFAULT : start;
        return Job.of(BuildersKt.launch(scope, ctx, how, block));
    }

    public static SupervisorJob supervisorJob() {
        return new SupervisorJob(SupervisorKt.SupervisorJob(null));
    }

    public static AppScope scopeOf(CoroutineContext context) {
        return new AppScope(context);
    }

    public static AppScope scope(CoroutineContext context) {
        return new AppScope(context);
    }
}
