// Stand-in for okhttp3.OkHttpClient under the shortened name the decompiled ChatSocketClient uses:
// new(builder) with the builder's settings as fields (d dispatcher, e connectionPool,
// f interceptors, g networkInterceptors, h eventListenerFactory, i retryOnConnectionFailure,
// j authenticator, k followRedirects, l followSslRedirects, m cookieJar, n cache, o dns, p proxy,
// q proxySelector, r proxyAuthenticator, s socketFactory, t sslSocketFactory, u protocols,
// v x509TrustManager, w connectionSpecs, x hostnameVerifier, y certificatePinner, z callTimeout,
// A connectTimeout, B pingIntervalMillis, C minWebSocketMessageToCompress, D routeDatabase).
// `real` is the OkHttp client built from the same settings, sharing the dispatcher's real
// Dispatcher and the connection pool.
package e4;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class q_2 {
    public final f2.i_2 d;
    public final ConnectionPool e;
    public final List<Interceptor> f;
    public final List<Interceptor> g;
    public final EventListener.Factory h;
    public final boolean i;
    public final Authenticator j;
    public final boolean k;
    public final boolean l;
    public final CookieJar m;
    public final Cache n;
    public final Dns o;
    public final Proxy p;
    public final ProxySelector q;
    public final Authenticator r;
    public final SocketFactory s;
    public final SSLSocketFactory t;
    public final List u;
    public final X509TrustManager v;
    public final List<ConnectionSpec> w;
    public final HostnameVerifier x;
    public final CertificatePinner y;
    public final int z;
    public final int A;
    public final int B;
    public final long C;
    public final Object D;
    public final OkHttpClient real;

    public q_2(p_2 builder) {
        d = builder.a;
        e = builder.b;
        f = Collections.unmodifiableList(new ArrayList<>(builder.c));
        g = Collections.unmodifiableList(new ArrayList<>(builder.d));
        h = builder.e;
        i = builder.f;
        j = builder.g;
        k = builder.h;
        l = builder.i;
        m = builder.j;
        n = builder.k;
        o = builder.l;
        p = builder.m;
        q = builder.n;
        r = builder.o;
        s = builder.p;
        t = builder.q;
        u = builder.r;
        v = builder.s;
        w = builder.t;
        x = builder.u;
        y = builder.v;
        z = builder.w;
        A = builder.x;
        B = builder.y;
        C = builder.z;
        D = builder.A;

        OkHttpClient.Builder b = new OkHttpClient.Builder().dispatcher(d.real).connectionPool(e);
        for (Interceptor interceptor : f) {
            b.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : g) {
            b.addNetworkInterceptor(interceptor);
        }
        b.eventListenerFactory(h).retryOnConnectionFailure(i).authenticator(j).followRedirects(k)
                .followSslRedirects(l).cookieJar(m).cache(n).dns(o).proxy(p).proxyAuthenticator(r)
                .socketFactory(s);
        if (q != null) {
            b.proxySelector(q);
        }
        if (t != null && v != null) {
            b.sslSocketFactory(t, v);
        }
        List<Protocol> protocols = new ArrayList<>();
        for (Object protocol : u) {
            protocols.add((Protocol) protocol);
        }
        b.protocols(protocols).connectionSpecs(w).hostnameVerifier(x).certificatePinner(y)
                .callTimeout(z, TimeUnit.MILLISECONDS).connectTimeout(A, TimeUnit.MILLISECONDS)
                .pingInterval(B, TimeUnit.MILLISECONDS).minWebSocketMessageToCompress(C);
        real = b.build();
    }
}
