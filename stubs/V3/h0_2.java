// Stand-in for kotlinx.coroutines.Job under the second shortened name the decompiled code uses (the
// call code keeps a peer's restart wait as one): g(cause) = cancel(cause). V3.o0_2, the handle that
// V3.z_2.t gives back, is one.
package V3;

import java.util.concurrent.CancellationException;

public interface h0_2 {
    void g(CancellationException cause);

    void cancel(CancellationException cause);

    default void cancel() {
        cancel(null);
    }
}
