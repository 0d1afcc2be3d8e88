// Stand-in for okhttp3.internal.concurrent.TaskRunner under the shortened name the decompiled
// ChatSocketClient uses (h = INSTANCE). The real OkHttp web socket runs on OkHttp's own TaskRunner;
// this one is only the token the stand-in RealWebSocket is built with.
package h4;

public final class d_2 {
    public static final d_2 h = new d_2();

    private d_2() {
    }
}
