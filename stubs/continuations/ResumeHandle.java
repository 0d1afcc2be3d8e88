// Stand-in for kotlin.coroutines.Continuation under a renamed name the decompiled code uses (the
// completion a lambdas.SuspendBlock is created with); of(c) gives one over a real continuation.
package continuations;

import kotlin.coroutines.CoroutineContext;

public interface ResumeHandle<T> extends kotlin.coroutines.Continuation<T> {
    static <T> ResumeHandle<T> of(kotlin.coroutines.Continuation<T> c) {
        if (c instanceof ResumeHandle) {
            return (ResumeHandle<T>) c;
        }
        return new ResumeHandle<T>() {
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
