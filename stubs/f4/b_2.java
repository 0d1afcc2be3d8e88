// Stand-in for okhttp3.internal.Util under the shortened name the decompiled ChatSocketClient
// uses (a_3 = EMPTY_BYTE_ARRAY).
package f4;

public final class b_2 {
    public static final byte[] a_3 = new byte[0];

    private b_2() {
    }
}
