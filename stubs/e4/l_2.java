// Stand-in for okhttp3.Headers under the shortened name the decompiled ChatSocketClient uses
// (a(name) = get(name)); it carries the real Headers.
package e4;

public final class l_2 {
    public final okhttp3.Headers real;

    public l_2(okhttp3.Headers real) {
        this.real = real;
    }

    public String a(String name) {
        return real.get(name);
    }
}
