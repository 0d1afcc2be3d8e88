// Stand-in for the R8-merged okhttp3.Callback lambda the decompiled ChatSocketClient builds as
// new c_2(10, socket, upgradeRequest): kind 10 is RealWebSocket.connect's callback. When its call
// runs, it opens the real web socket for the stand-in RealWebSocket (whose listener then hears the
// upgrade's outcome).
package f2;

public final class c_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public c_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** The call has been promoted to running. */
    public void a(i4.h_2 call) {
        if (kind != 10) {
            throw new UnsupportedOperationException("callback kind " + kind);
        }
        ((r4.f_2) first).start(call.client.real);
    }
}
