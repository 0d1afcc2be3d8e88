// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under the second shortened name the
// decompiled code uses, with R8's names for its members: g(scope, completion) = invoke,
// l(completion, value) = create, p(result) = invokeSuspend. It is a C3.SuspendLambda, so V3.z_2
// launches it as one. A lambda that R8 left without invoke or create (it is only ever called
// through its own entry, e.g. e(a, b, completion) of a Function3) inherits ones that refuse.
package C3;

public abstract class i_2 extends SuspendLambda {
    public i_2(int arity, A3.d_2 completion) {
        super(arity, (kotlin.coroutines.Continuation<Object>) (kotlin.coroutines.Continuation) completion);
    }

    public Object g(Object value, Object completion) {
        throw new UnsupportedOperationException(getClass().getName() + " is not invoked with a scope");
    }

    public A3.d_2 l(A3.d_2 completion, Object value) {
        throw new UnsupportedOperationException(getClass().getName() + " has no create");
    }

    public abstract Object p(Object result);

    @Override
    public final Object invoke(Object value, Object completion) {
        return g(value, completion);
    }

    @Override
    public final A3.Continuation create(A3.Continuation completion, Object value) {
        return (A3.Continuation) l(completion, value);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return p(result);
    }
}
