// Stand-in for kotlinx.coroutines' BuildersKt.launch$default under a second renamed name the
// decompiled code uses (RequestQuotaAction): launch(scope, context, start, block, mask) is V3.z_2.t.
package app.coroutines;

public final class Coroutines {
    private Coroutines() {
    }

    public static V3.o0_2 launch(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                 kotlinx.coroutines.CoroutineStart start, Object block, int mask) {
        return V3.z_2.t(scope, context, start, (kotlin.Function<?>) block, mask);
    }
}
