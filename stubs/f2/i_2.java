// Stand-in for okhttp3.Dispatcher under the shortened name the decompiled ChatSocketClient uses:
// b = readyAsyncCalls, i() = promoteAndExecute(). It carries the real Dispatcher that the real
// clients built from the stand-in share; i() starts each queued call, and a web socket call
// starts the real OkHttp web socket (which OkHttp then runs on that real dispatcher).
package f2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class i_2 {
    public final okhttp3.Dispatcher real;
    public final ArrayDeque<i4.e_2> b = new ArrayDeque<>();

    public i_2() {
        this(new okhttp3.Dispatcher());
    }

    public i_2(okhttp3.Dispatcher real) {
        this.real = real;
    }

    public boolean i() {
        List<i4.e_2> ready = new ArrayList<>();
        synchronized (this) {
            while (!b.isEmpty()) {
                ready.add(b.poll());
            }
        }
        for (i4.e_2 call : ready) {
            call.run();
        }
        return !ready.isEmpty();
    }
}
