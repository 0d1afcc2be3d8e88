/*
 * Runnable whose mode, fixed at construction, picks its work. Mode 0 starts an executor of at most
 * one thread and runs a mode-1 copy on it. Any other mode calls SentryBootstrap.init with the
 * context, a DirectExecutor(0), SentryBootstrap.options and false.
 */
package app.result;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Runnable {
    public final Context context;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // hands the work to a single background thread
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                Context context = this.context;
                BackgroundTask task = new BackgroundTask(context, 1);
                executor.execute(task);
                return;
            default:
                // DirectExecutor(0) runs what it is given in place, so tasks handed to it run on
                // this same pool thread.
                DirectExecutor directExecutor = new DirectExecutor(0);
                io.sentry.util.g_2 diagnostics = SentryBootstrap.options;
                SentryBootstrap.init(this.context, directExecutor, diagnostics, false);
                return;
        }
    }

    public BackgroundTask(Context context, int i) {
        this.mode = i;
        this.context = context;
    }
}
