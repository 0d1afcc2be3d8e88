// Stand-in for okhttp3.internal.platform.Platform under the shortened name the decompiled
// ChatSocketClient uses (a = the platform, g() = getStackTraceForCloseable); hands on to OkHttp's
// Platform.
package m4;

public final class n_2 {
    public static final n_2 a = new n_2();

    private n_2() {
    }

    public Object g() {
        return okhttp3.internal.platform.Platform.Companion.get().getStackTraceForCloseable("response.body().close()");
    }
}
