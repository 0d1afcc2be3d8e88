// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under a renamed name the decompiled code
// uses: its subclasses override create(completion, value) with this package's Continuation,
// invoke(value, completion) and invokeSuspend(result). It is a C3.SuspendLambda, so it is launched
// as one.
package app.coroutines;

public abstract class SuspendLambda extends C3.SuspendLambda implements Continuation<Object> {
    public SuspendLambda(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, (kotlin.coroutines.Continuation<Object>) completion);
    }

    public abstract kotlin.coroutines.Continuation create(Continuation completion, Object value);

    @Override
    public A3.Continuation create(A3.Continuation completion, Object value) {
        return (A3.Continuation) create(Continuation.of((kotlin.coroutines.Continuation<Object>) completion), value);
    }
}
