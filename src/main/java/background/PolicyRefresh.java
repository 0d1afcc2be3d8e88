package background;

import android.content.Context;

import java.util.Collections;

import network.NetworkRequestCompat;
import work.Constraints;
import work.OneTimeWorkRequest;
import work.OneTimeWorkRequestBuilder;

import org.dalvenex.app.engine.PolicySyncWorker;

/**
 * A policy push: one PolicySyncWorker run now (once a network is connected), unique under
 * "yamete.policy_sync.now" so that pushes arriving together give one sync.
 */
public final class PolicyRefresh {
    private PolicyRefresh() {
    }

    public static void enqueue(Context context) {
        OneTimeWorkRequest request = (OneTimeWorkRequest) new OneTimeWorkRequestBuilder(PolicySyncWorker.class)
                .setConstraints(new Constraints(new NetworkRequestCompat(null), 2, false, false, false, false, -1L, -1L, Collections.emptySet()))
                .build();
        Analytics.getInstance(context).enqueue(PolicySyncWorker.UNIQUE_NAME + ".now", request);
    }
}
