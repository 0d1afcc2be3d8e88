// Stand-in for androidx.work's WorkRequest (work-runtime is an AAR, not served), under the name the
// code uses: which worker class to run, after what delay, under what constraints, and, for
// periodic work, how often (periodMillis 0: run once).
package work;

import androidx.work.ListenableWorker;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

public class ScheduledWork {
    public final UUID id = UUID.randomUUID();
    public final Class<? extends ListenableWorker> workerClass;
    public final long initialDelayMillis;
    public final long periodMillis;
    public final Constraints constraints;
    public final Set<String> tags;

    public ScheduledWork(Class<? extends ListenableWorker> workerClass, long initialDelayMillis, long periodMillis,
                         Constraints constraints, Set<String> tags) {
        this.workerClass = workerClass;
        this.initialDelayMillis = initialDelayMillis;
        this.periodMillis = periodMillis;
        this.constraints = constraints == null ? Constraints.NONE : constraints;
        this.tags = Collections.unmodifiableSet(tags);
    }

    public final boolean isPeriodic() {
        return periodMillis > 0;
    }

    public UUID getId() {
        return id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + workerClass.getSimpleName() + (isPeriodic() ? ", every " + periodMillis + " ms" : "") + "}";
    }
}
