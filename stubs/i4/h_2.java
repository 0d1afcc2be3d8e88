// Stand-in for okhttp3.internal.connection.RealCall under the shortened name the decompiled
// ChatSocketClient uses: new(client, request); h = executed, i = callStackTrace.
package i4;

import java.util.concurrent.atomic.AtomicBoolean;

public final class h_2 {
    public final e4.q_2 client;
    public final okhttp3.Request request;
    public final AtomicBoolean h = new AtomicBoolean(false);
    public Object i;
    public volatile boolean canceled;

    public h_2(e4.q_2 client, okhttp3.Request request) {
        this.client = client;
        this.request = request;
    }

    public void cancel() {
        canceled = true;
    }
}
