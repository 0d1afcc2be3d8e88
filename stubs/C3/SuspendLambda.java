// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under the shortened name the
// decompiled code uses. Its subclasses also implement the app's own function interfaces, so it is
// built on kotlin's ContinuationImpl (not a kotlin.Function itself); they override
// create(completion, value) (arguments in that order), which kotlin's create(value, completion)
// hands on to, and invoke(scope, completion), which V3.z_2 calls.
package C3;

public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.ContinuationImpl implements A3.Continuation<Object> {
    private final int arity;

    public SuspendLambda(int arity, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }

    public abstract A3.Continuation create(A3.Continuation completion, Object value);

    public abstract Object invoke(Object value, Object completion);

    @Override
    public kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return create(A3.Continuation.of((kotlin.coroutines.Continuation<Object>) completion), value);
    }
}
