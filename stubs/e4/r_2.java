// Stand-in for okhttp3.Protocol under the shortened name the decompiled ChatSocketClient uses;
// real() gives the OkHttp constant.
package e4;

public enum r_2 {
    HTTP_1_0(okhttp3.Protocol.HTTP_1_0),
    HTTP_1_1(okhttp3.Protocol.HTTP_1_1),
    SPDY_3(okhttp3.Protocol.SPDY_3),
    HTTP_2(okhttp3.Protocol.HTTP_2),
    H2_PRIOR_KNOWLEDGE(okhttp3.Protocol.H2_PRIOR_KNOWLEDGE),
    QUIC(okhttp3.Protocol.QUIC);

    private final okhttp3.Protocol real;

    r_2(okhttp3.Protocol real) {
        this.real = real;
    }

    public okhttp3.Protocol real() {
        return real;
    }
}
