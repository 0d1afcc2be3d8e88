// Stand-in for kotlinx.coroutines.BuildersKt under the shortened name the decompiled code uses:
// t = launch (mask bit 1: default context, bit 2: default start), B = withContext. Decompiled
// blocks cast their scope and continuation to the shortened names, so the block is handed a
// V3.CoroutineScope and an A3.Continuation over the real ones.
package V3;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class z_2 {
    private z_2() {
    }

    public static o0_2 t(kotlinx.coroutines.CoroutineScope scope, CoroutineContext context, CoroutineStart start, kotlin.Function<?> block, int mask) {
        CoroutineContext ctx = (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        CoroutineStart how = (mask & 2) != 0 || start == null ? CoroutineStart.DEFAULT : start;
        return new o0_2(BuildersKt.launch(scope, ctx, how, adapt(block)));
    }

    public static Object B(CoroutineContext context, kotlin.Function<?> block, kotlin.coroutines.Continuation completion) {
        return BuildersKt.withContext(context, adapt(block), completion);
    }

    /** The block as kotlinx runs it: a Function2, or a decompiled C3.SuspendLambda. */
    private static Function2 adapt(kotlin.Function<?> block) {
        return new Function2<Object, Object, Object>() {
            @Override
            public Object invoke(Object scope, Object continuation) {
                Object s = CoroutineScope.of((kotlinx.coroutines.CoroutineScope) scope);
                Object c = A3.Continuation.of((kotlin.coroutines.Continuation<Object>) continuation);
                Object result = block instanceof Function2 ? ((Function2) block).invoke(s, c) : ((C3.SuspendLambda) block).invoke(s, c);
                return result == B3.CoroutineSingletons.COROUTINE_SUSPENDED ? B3.CoroutineSingletons.real() : result;
            }
        };
    }
}
