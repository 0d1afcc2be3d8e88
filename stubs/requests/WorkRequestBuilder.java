// Stand-in for androidx.work's WorkRequest.Builder (work-runtime is an AAR, not served), under the
// name the code uses for the builders' base: the worker class, constraints, initial delay, tags.
package requests;

import androidx.work.ListenableWorker;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import work.Constraints;
import work.ScheduledWork;

public abstract class WorkRequestBuilder {
    protected final Class<? extends ListenableWorker> workerClass;
    protected Constraints constraints = Constraints.NONE;
    protected long initialDelayMillis;
    protected final Set<String> tags = new LinkedHashSet<>();

    protected WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
        tags.add(workerClass.getName());
    }

    public WorkRequestBuilder setConstraints(Constraints constraints) {
        this.constraints = constraints;
        return this;
    }

    public WorkRequestBuilder setInitialDelay(long duration, TimeUnit unit) {
        this.initialDelayMillis = unit.toMillis(duration);
        return this;
    }

    public WorkRequestBuilder addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public abstract ScheduledWork build();
}
