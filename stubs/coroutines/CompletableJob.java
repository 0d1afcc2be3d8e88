// Stand-in for kotlinx.coroutines' CompletableJob under the shortened name the code uses: holds the
// real job, which CoreUtils.plus / ResultKt.plus put into a coroutine context.
package coroutines;

public class CompletableJob {
    public final kotlinx.coroutines.CompletableJob job;

    public CompletableJob(kotlinx.coroutines.CompletableJob job) {
        this.job = job;
    }

    public final boolean complete() {
        return job.complete();
    }

    public final void cancel(java.util.concurrent.CancellationException cause) {
        job.cancel(cause);
    }
}
