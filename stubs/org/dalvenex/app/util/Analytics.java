// Stand-in for androidx.work's WorkManager (work-runtime is an AAR, not served), under a third name
// the code uses for it: getInstance(context).logEvent(uniqueName) = cancelUniqueWork(uniqueName)
// (AlarmScheduler: a child's or a member's device drops the organizer's periodic polls). The work
// lives in the one WorkManager stand-in, scheduling.WorkScheduler.
package org.dalvenex.app.util;

import android.content.Context;

import scheduling.WorkScheduler;

public final class Analytics {
    private final WorkScheduler scheduler;

    private Analytics(WorkScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Analytics getInstance(Context context) {
        return new Analytics(WorkScheduler.getInstance(context));
    }

    /** cancelUniqueWork. */
    public void logEvent(String uniqueName) {
        scheduler.cancelUnique(uniqueName);
    }
}
