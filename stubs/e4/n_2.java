// Stand-in for okhttp3.HttpUrl under the shortened name the decompiled ChatSocketClient uses; it
// carries the real HttpUrl.
package e4;

public final class n_2 {
    public final okhttp3.HttpUrl real;

    public n_2(okhttp3.HttpUrl real) {
        this.real = real;
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
