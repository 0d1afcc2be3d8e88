// Stand-in for kotlinx.coroutines.Job under the shortened name the decompiled code uses (the
// handle V3.z_2.t gives back); it carries the real Job and hands cancel on to it. It is also the
// code's other name for a job, V3.h0_2 (g = cancel).
package V3;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class o0_2 implements h0_2 {
    public final Job job;

    public o0_2(Job job) {
        this.job = job;
    }

    @Override
    public void cancel(CancellationException cause) {
        job.cancel(cause);
    }

    @Override
    public void g(CancellationException cause) {
        job.cancel(cause);
    }

    public boolean isActive() {
        return job.isActive();
    }
}
