// Stand-in for kotlinx.coroutines' SupervisorJob() result (SupervisorJobImpl) under the shortened
// name the code uses: a job whose children fail on their own.
package coroutines;

public final class SupervisorJob extends CompletableJob {
    public SupervisorJob(kotlinx.coroutines.CompletableJob job) {
        super(job);
    }
}
