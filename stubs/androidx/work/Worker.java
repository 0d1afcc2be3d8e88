// Stand-in for androidx.work's Worker (work-runtime is an AAR, not served): a worker whose
// doWork() runs synchronously on the background thread it is given.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    protected Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public abstract Result doWork();

    @Override
    public final Result runWork() {
        return doWork();
    }
}
