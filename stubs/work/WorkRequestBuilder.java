// Stand-in for androidx.work's PeriodicWorkRequest.Builder (work-runtime is an AAR, not served),
// under the name the code uses: new WorkRequestBuilder(WatchdogWorker.class).build(). The
// one-argument form is PeriodicWorkRequestBuilder with the shortest period WorkManager allows
// (15 minutes), which R8 folded into the call.
package work;

import androidx.work.ListenableWorker;

import java.util.concurrent.TimeUnit;

public final class WorkRequestBuilder extends requests.WorkRequestBuilder {
    public static final long MIN_PERIOD_MILLIS = TimeUnit.MINUTES.toMillis(15);

    private final long periodMillis;

    public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        this(workerClass, MIN_PERIOD_MILLIS, TimeUnit.MILLISECONDS);
    }

    public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit unit) {
        super(workerClass);
        this.periodMillis = Math.max(MIN_PERIOD_MILLIS, unit.toMillis(repeatInterval));
    }

    @Override
    public ScheduledWork build() {
        return new ScheduledWork(workerClass, initialDelayMillis, periodMillis, constraints, tags);
    }
}
