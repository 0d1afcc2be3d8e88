package startup;

import android.content.Context;

import java.util.Collections;

import app.chat.ConfigStore;
import background.Analytics;
import network.NetworkRequestCompat;
import work.Constraints;
import work.ScheduledWork;
import work.WorkRequestBuilder;

import org.dalvenex.app.core.SentinelConfig;
import org.dalvenex.app.engine.ArrivalWorker;

/**
 * Start-up tasks of a device that is not a child's or a member's: a timed pause of protection that
 * ran out while the app was not running is cleared (an indefinite pause stays), and the family
 * polls are scheduled, each as periodic unique work kept across starts: the children's place events
 * ("yamete.place_events") and their time requests ("yamete.time_requests"), which notify the
 * organizer. Without a family token a poll finds nothing; a child's or a member's device cancels
 * them (AlarmScheduler, pairing).
 */
public final class OrganizerTasks {
    private OrganizerTasks() {
    }

    public static void run(Context context) {
        long now = System.currentTimeMillis();
        new ConfigStore(context).updateSentinelConfig(config -> ((SentinelConfig) config).clearingExpiredPause(now));
        Analytics work = Analytics.getInstance(context);
        work.enqueue(ArrivalWorker.PLACE_EVENTS_NAME, poll(null));
        work.enqueue(ArrivalWorker.TIME_REQUESTS_NAME, poll(ArrivalWorker.TIME_REQUESTS_TAG));
    }

    private static ScheduledWork poll(String tag) {
        WorkRequestBuilder builder = new WorkRequestBuilder(ArrivalWorker.class);
        builder.setConstraints(new Constraints(new NetworkRequestCompat(null), 2, false, false, false, false, -1L, -1L, Collections.emptySet()));
        if (tag != null) builder.addTag(tag);
        return builder.build();
    }
}
