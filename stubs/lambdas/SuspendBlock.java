// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under a renamed name the decompiled
// code uses: subclasses override create(completion, value) (arguments in that order, the
// completion as a continuations.ResumeHandle), which kotlin's create(value, completion) hands on
// to, invoke(scope, completion) and invokeSuspend(result). Launched with kotlinx (e.g.
// coroutines.CoroutineLauncher), it runs as any suspend lambda: create, then invokeSuspend.
package lambdas;

import continuations.ResumeHandle;

public abstract class SuspendBlock extends kotlin.coroutines.jvm.internal.ContinuationImpl implements ResumeHandle<Object> {
    private final int arity;

    public SuspendBlock(int arity, ResumeHandle<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }

    public abstract ResumeHandle create(ResumeHandle completion, Object value);

    public abstract Object invoke(Object value, Object completion);

    @Override
    @SuppressWarnings("unchecked")
    public kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return create(ResumeHandle.of((kotlin.coroutines.Continuation<Object>) completion), value);
    }
}
