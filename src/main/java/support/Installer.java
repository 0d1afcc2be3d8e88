package support;

import android.content.Context;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import app.chat.ConfigStore;
import scheduling.WorkScheduler;
import work.OneTimeWorkRequestBuilder;
import work.ScheduledWork;

import org.dalvenex.app.core.GuardWindow;
import org.dalvenex.app.engine.WindowBoundaryWorker;

/**
 * Installs the next boundary of the fixed guard window on a device that is not a child's (a
 * child's follows its policy): one-time work at the window's next start or end, whichever comes
 * first, which starts or stops the monitor service and installs the boundary after it. Unique under
 * "yamete.window_boundary", so a later install replaces the earlier one.
 */
public final class Installer {
    public static final String UNIQUE_NAME = "yamete.window_boundary";

    private Installer() {
    }

    public static void install(Context context) {
        GuardWindow window = new ConfigStore(context).getSentinelConfig().getWindow();
        LocalDateTime now = LocalDateTime.now();
        long delay = Duration.between(now, nextBoundary(window, now)).toMillis();
        ScheduledWork request = new OneTimeWorkRequestBuilder(WindowBoundaryWorker.class)
                .setInitialDelay(Math.max(0L, delay), TimeUnit.MILLISECONDS)
                .build();
        WorkScheduler.getInstance(context).enqueueUniqueReplacing(UNIQUE_NAME, request);
    }

    /** The first start or end of [window] after [now] (one at exactly now counts as passed). */
    public static LocalDateTime nextBoundary(GuardWindow window, LocalDateTime now) {
        LocalDateTime next = null;
        for (int minutes : new int[]{window.getStartMinutes(), window.getEndMinutes()}) {
            LocalDateTime at = now.toLocalDate().atStartOfDay().plusMinutes(minutes);
            if (!at.isAfter(now)) at = at.plusDays(1);
            if (next == null || at.isBefore(next)) next = at;
        }
        return next;
    }
}
