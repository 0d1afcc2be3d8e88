/*
 * Executor whose mode 0 runs each task on the calling thread before execute returns; any other
 * mode passes the task to the executor reached through n.a_2.H().
 */
package app.result;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public final int mode;

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0:
                runnable.run();
                return;
            default:
                n.a_2.H().d.e.execute(runnable);
                return;
        }
    }

    public DirectExecutor(int i) {
        this.mode = i;
    }
}
