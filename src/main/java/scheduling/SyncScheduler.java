package scheduling;

import android.content.Context;

import java.util.Collections;

import network.NetworkRequestCompat;
import work.Constraints;
import work.ScheduledWork;
import work.WorkRequestBuilder;

import org.dalvenex.app.engine.PolicySyncWorker;

/**
 * Schedules the policy sync of a paired child device: the periodic PolicySyncWorker, unique under
 * "yamete.policy_sync" (an app start keeps the one already scheduled), run while a network is
 * connected.
 */
public final class SyncScheduler {
    private SyncScheduler() {
    }

    public static void schedule(Context context) {
        ScheduledWork request = new WorkRequestBuilder(PolicySyncWorker.class)
                .setConstraints(new Constraints(new NetworkRequestCompat(null), 2, false, false, false, false, -1L, -1L, Collections.emptySet()))
                .build();
        WorkScheduler.getInstance(context).enqueueUnique(PolicySyncWorker.UNIQUE_NAME, request);
    }
}
