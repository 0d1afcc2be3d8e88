// Stand-in for kotlin.coroutines.Continuation under the shortened name the decompiled code uses;
// of(c) gives one over a real continuation (V3.z_2 hands such continuations to decompiled blocks).
// It is also the code's other name for the same thing, A3.d_2.
package A3;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> extends d_2<T> {
    static <T> Continuation<T> of(kotlin.coroutines.Continuation<T> c) {
        if (c instanceof Continuation) {
            return (Continuation<T>) c;
        }
        return new Continuation<T>() {
            @Override
            public CoroutineContext getContext() {
                return c.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                c.resumeWith(result);
            }
        };
    }
}
