package background;

import android.content.Context;

import java.util.Collections;

import network.NetworkRequestCompat;
import scheduling.WorkScheduler;
import work.Constraints;
import work.OneTimeWorkRequestBuilder;
import work.ScheduledWork;

import org.dalvenex.app.engine.PolicySyncWorker;

/**
 * A "policy" push: the organizer changed the policy, so a paired child's device syncs it now (one
 * PolicySyncWorker run as soon as a network is connected), besides its periodic sync. Unique under
 * "yamete.policy_sync.now": a push while one is still waiting adds nothing.
 */
public final class PolicyRefresh {
    public static final String UNIQUE_NAME = "yamete.policy_sync.now";

    private PolicyRefresh() {
    }

    public static void enqueue(Context context) {
        ScheduledWork request = new OneTimeWorkRequestBuilder(PolicySyncWorker.class)
                .setConstraints(new Constraints(new NetworkRequestCompat(null), 2, false, false, false, false, -1L, -1L, Collections.emptySet()))
                .build();
        WorkScheduler.getInstance(context).enqueueUnique(UNIQUE_NAME, request);
    }
}
