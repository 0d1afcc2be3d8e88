// Stand-in for okhttp3.Request under the shortened name the decompiled ChatSocketClient uses:
// new(url, method, headers, body, tags); r() = newBuilder(); toReal() gives the OkHttp request.
package J0;

import java.util.Map;

public final class r_2 {
    public final okhttp3.HttpUrl url;
    public final String method;
    public final okhttp3.Headers headers;
    public final okhttp3.RequestBody body;
    public final Map tags;

    public r_2(okhttp3.HttpUrl url, String method, okhttp3.Headers headers, okhttp3.RequestBody body, Map tags) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }

    public r3.s_2 r() {
        return new r3.s_2(this);
    }

    public okhttp3.Request toReal() {
        return new okhttp3.Request.Builder().url(url).headers(headers).method(method, body).build();
    }
}
