// Stand-in for the R8-merged lambda (kind 16) that the decompiled ChatSocketClient uses as
// OkHttpClient.Builder's eventListenerFactory: EventListener.NONE as a factory.
package H4;

public final class e_2 implements okhttp3.EventListener.Factory {
    public e_2(int kind) {
    }

    @Override
    public okhttp3.EventListener create(okhttp3.Call call) {
        return okhttp3.EventListener.NONE;
    }
}
