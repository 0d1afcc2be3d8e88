// Stand-in for okhttp3.Headers.Builder under the shortened name the decompiled ChatSocketClient
// uses (h(name, value) = set, b() = build); it fills a real Headers.Builder.
package b2;

public final class l_2 {
    public final okhttp3.Headers.Builder real = new okhttp3.Headers.Builder();

    /** The kind argument of an R8-merged constructor; unused. */
    public l_2(int kind) {
    }

    public l_2 h(String name, String value) {
        real.set(name, value);
        return this;
    }

    public e4.l_2 b() {
        return new e4.l_2(real.build());
    }
}
