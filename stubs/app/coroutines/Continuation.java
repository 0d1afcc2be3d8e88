// Stand-in for kotlin.coroutines.Continuation under a renamed name the decompiled code uses;
// of(c) gives one over any continuation.
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> extends A3.Continuation<T> {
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
