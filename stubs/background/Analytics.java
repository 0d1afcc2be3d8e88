// Stand-in for androidx.work's WorkManager (work-runtime is an AAR, not served), under the second
// name the code uses for it: getInstance(context).enqueue(uniqueName, request) = enqueueUniqueWork
// with KEEP. The work runs in the one WorkManager stand-in, scheduling.WorkScheduler.
package background;

import android.content.Context;

import java.util.UUID;

import scheduling.WorkScheduler;
import work.ScheduledWork;

public final class Analytics {
    private final WorkScheduler scheduler;

    private Analytics(WorkScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Analytics getInstance(Context context) {
        return new Analytics(WorkScheduler.getInstance(context));
    }

    public UUID enqueue(String uniqueName, ScheduledWork request) {
        return scheduler.enqueueUnique(uniqueName, request);
    }
}
