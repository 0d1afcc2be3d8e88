// Stand-in for androidx.arch.core's ArchTaskExecutor (not served), under the shortened name the
// code uses: H() = getInstance(); `d` = its delegate (DefaultTaskExecutor), whose `e` is the
// disk-IO executor (four daemon threads).
package n;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public final Delegate d = new Delegate();

    public static a_2 H() {
        return INSTANCE;
    }

    public static final class Delegate {
        public final Executor e = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "arch_disk_io");
            thread.setDaemon(true);
            return thread;
        });
    }
}
