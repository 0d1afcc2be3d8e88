// Stand-in for okhttp3.internal.connection.RealCall.AsyncCall under the shortened name the
// decompiled ChatSocketClient uses: new(call, callback); the dispatcher stand-in runs it.
package i4;

public final class e_2 implements Runnable {
    public final h_2 call;
    public final f2.c_2 callback;

    public e_2(h_2 call, f2.c_2 callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!call.canceled) {
            callback.a(call);
        }
    }
}
