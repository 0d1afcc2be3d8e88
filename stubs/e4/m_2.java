// Stand-in for okhttp3.HttpUrl.Builder under the shortened name the decompiled ChatSocketClient
// uses: e(base, input) = parse, a() = build; the parsing is OkHttp's (HttpUrl.get), which throws
// IllegalArgumentException for a URL it can't read.
package e4;

public final class m_2 {
    private okhttp3.HttpUrl parsed;

    /** The kind argument of an R8-merged constructor; unused. */
    public m_2(int kind) {
    }

    /** Parses input, relative to base when one is given. */
    public m_2 e(n_2 base, String input) {
        this.parsed = base == null ? okhttp3.HttpUrl.get(input) : base.real.resolve(input);
        if (this.parsed == null) {
            throw new IllegalArgumentException("Invalid URL: " + input);
        }
        return this;
    }

    public n_2 a() {
        if (parsed == null) {
            throw new IllegalStateException("no URL parsed");
        }
        return new n_2(parsed);
    }
}
