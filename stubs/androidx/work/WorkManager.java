// Stand-in for androidx.work's WorkManager (work-runtime is an AAR, not served), under its real
// name, with the member the code calls: cancelUniqueWork (the pairing of a child's device drops
// the organizer's periodic polls). The work lives in the one WorkManager stand-in,
// scheduling.WorkScheduler.
package androidx.work;

import android.content.Context;

import scheduling.WorkScheduler;

public final class WorkManager {
    private final WorkScheduler scheduler;

    private WorkManager(WorkScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static WorkManager getInstance(Context context) {
        return new WorkManager(WorkScheduler.getInstance(context));
    }

    public void cancelUniqueWork(String uniqueName) {
        scheduler.cancelUnique(uniqueName);
    }
}
