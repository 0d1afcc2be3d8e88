// Stand-in for androidx.work's OneTimeWorkRequest (work-runtime is an AAR, not served): work that
// runs once (again on retry).
package work;

import androidx.work.ListenableWorker;

import java.util.Set;

public final class OneTimeWorkRequest extends ScheduledWork {
    public OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, long initialDelayMillis, Constraints constraints, Set<String> tags) {
        super(workerClass, initialDelayMillis, 0L, constraints, tags);
    }
}
