// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl under the shortened name the
// decompiled continuation frames extend.
package C3;

public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
    }
}
