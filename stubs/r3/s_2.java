// Stand-in for okhttp3.Request.Builder under the shortened name the decompiled ChatSocketClient
// uses (s(name, value) = header, f() = build).
package r3;

import java.util.Map;

public final class s_2 {
    private final J0.r_2 from;
    private final okhttp3.Headers.Builder headers;

    public s_2(J0.r_2 from) {
        this.from = from;
        this.headers = from.headers.newBuilder();
    }

    public s_2 s(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public J0.r_2 f() {
        Map tags = from.tags;
        return new J0.r_2(from.url, from.method, headers.build(), from.body, tags);
    }
}
