// Stand-in for androidx.work's WorkManager (work-runtime is an AAR, not served), under the name the
// code uses: getInstance(context).enqueueUnique(name, request) (= enqueueUniqueWork /
// enqueueUniquePeriodicWork with KEEP: a name whose work is still pending keeps that work).
// It really runs the work: the delays are kept on the main looper (so under Robolectric they follow
// its clock), each run happens on a background thread through the worker's (Context,
// WorkerParameters) constructor, a retry runs again after an exponential back-off (30 s, doubled
// each time, at most 5 h), periodic work runs again one period after each run, and work whose
// constraints don't hold yet is looked at again 30 s later.
package scheduling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import work.ScheduledWork;

public class WorkScheduler {
    private static final String TAG = "WorkScheduler";
    static final long BACKOFF_MILLIS = 30_000L;
    static final long MAX_BACKOFF_MILLIS = 5 * 60 * 60_000L;

    private static WorkScheduler instance;

    public static synchronized WorkScheduler getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new WorkScheduler(app);
        return instance;
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final Map<UUID, Entry> entries = new LinkedHashMap<>();
    private final Map<String, UUID> uniqueNames = new LinkedHashMap<>();
    private final AtomicInteger running = new AtomicInteger();

    protected WorkScheduler(Context context) {
        this.context = context;
        AtomicInteger n = new AtomicInteger();
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "work-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    private final class Entry {
        final ScheduledWork request;
        volatile WorkInfo.State state = WorkInfo.State.ENQUEUED;
        volatile int runAttemptCount;
        Runnable pending;

        Entry(ScheduledWork request) {
            this.request = request;
        }

        WorkInfo info() {
            return new WorkInfo(request.id, state, runAttemptCount);
        }
    }

    /** Enqueues [request] (enqueue). */
    public synchronized UUID enqueue(ScheduledWork request) {
        Entry e = new Entry(request);
        entries.put(request.id, e);
        schedule(e, request.initialDelayMillis);
        return request.id;
    }

    /** Enqueues [request] under [uniqueName] unless work of that name is still pending (KEEP). */
    public synchronized UUID enqueueUnique(String uniqueName, ScheduledWork request) {
        UUID existing = uniqueNames.get(uniqueName);
        Entry e = existing == null ? null : entries.get(existing);
        if (e != null && !e.state.isFinished()) return existing;
        uniqueNames.put(uniqueName, request.id);
        return enqueue(request);
    }

    /** Replaces the work under [uniqueName] with [request] (REPLACE). */
    public synchronized UUID enqueueUniqueReplacing(String uniqueName, ScheduledWork request) {
        cancelUnique(uniqueName);
        uniqueNames.put(uniqueName, request.id);
        return enqueue(request);
    }

    public synchronized void cancelUnique(String uniqueName) {
        UUID id = uniqueNames.get(uniqueName);
        if (id != null) cancel(id);
    }

    public synchronized void cancel(UUID id) {
        Entry e = entries.get(id);
        if (e == null || e.state.isFinished()) return;
        if (e.pending != null) handler.removeCallbacks(e.pending);
        e.state = WorkInfo.State.CANCELLED;
    }

    /** The work now held under [uniqueName], or null. */
    public synchronized WorkInfo getWorkInfoForUnique(String uniqueName) {
        UUID id = uniqueNames.get(uniqueName);
        Entry e = id == null ? null : entries.get(id);
        return e == null ? null : e.info();
    }

    public synchronized WorkInfo getWorkInfo(UUID id) {
        Entry e = entries.get(id);
        return e == null ? null : e.info();
    }

    public synchronized List<WorkInfo> getAllWorkInfos() {
        List<WorkInfo> out = new ArrayList<>();
        for (Entry e : entries.values()) out.add(e.info());
        return out;
    }

    /** Whether no work is running on a background thread right now. */
    public boolean isIdle() {
        return running.get() == 0;
    }

    private synchronized void schedule(Entry e, long delayMillis) {
        if (e.state == WorkInfo.State.CANCELLED) return;
        Runnable r = () -> dispatch(e);
        e.pending = r;
        handler.postDelayed(r, Math.max(0L, delayMillis));
    }

    private void dispatch(Entry e) {
        synchronized (this) {
            if (e.state == WorkInfo.State.CANCELLED) return;
            if (!e.request.constraints.met(context)) {
                schedule(e, BACKOFF_MILLIS);
                return;
            }
            e.state = WorkInfo.State.RUNNING;
        }
        running.incrementAndGet();
        executor.execute(() -> {
            ListenableWorker.Result result;
            try {
                ListenableWorker worker = e.request.workerClass
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(e.request.id, e.request.tags, e.runAttemptCount));
                result = worker.runWork();
            } catch (Throwable t) {
                Log.w(TAG, "work " + e.request + " threw", t);
                result = ListenableWorker.Result.failure();
            } finally {
                running.decrementAndGet();
            }
            finish(e, result);
        });
    }

    private synchronized void finish(Entry e, ListenableWorker.Result result) {
        if (e.state == WorkInfo.State.CANCELLED) return;
        if (result instanceof ListenableWorker.Result.Retry) {
            e.runAttemptCount++;
            e.state = WorkInfo.State.ENQUEUED;
            long backoff = Math.min(MAX_BACKOFF_MILLIS, BACKOFF_MILLIS << Math.min(20, e.runAttemptCount - 1));
            schedule(e, backoff);
        } else if (e.request.isPeriodic()) {
            e.runAttemptCount = 0;
            e.state = WorkInfo.State.ENQUEUED;
            schedule(e, e.request.periodMillis);
        } else {
            e.state = result instanceof ListenableWorker.Result.Success ? WorkInfo.State.SUCCEEDED : WorkInfo.State.FAILED;
        }
    }
}
