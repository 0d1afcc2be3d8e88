// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl under the second shortened name the
// decompiled continuation frames extend, with R8's name for invokeSuspend: p(result).
package C3;

public abstract class c_2 extends ContinuationImpl {
    public c_2(kotlin.coroutines.Continuation completion) {
        super((kotlin.coroutines.Continuation<Object>) completion);
    }

    public abstract Object p(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return p(result);
    }
}
