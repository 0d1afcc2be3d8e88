// Stand-in for okhttp3.OkHttpClient.Builder under the shortened name the decompiled
// ChatSocketClient uses (it copies a client's settings into a fresh builder field by field). The
// fields and their defaults are OkHttp's: a dispatcher, b connectionPool, c interceptors,
// d networkInterceptors, e eventListenerFactory, f retryOnConnectionFailure, g authenticator,
// h followRedirects, i followSslRedirects, j cookieJar, k cache, l dns, m proxy, n proxySelector,
// o proxyAuthenticator, p socketFactory, q sslSocketFactory, r protocols, s x509TrustManager,
// t connectionSpecs, u hostnameVerifier, v certificatePinner, w callTimeout, x connectTimeout,
// y pingInterval (ms), z minWebSocketMessageToCompress, A routeDatabase (unused here).
package e4;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

public final class p_2 {
    public f2.i_2 a = new f2.i_2();
    public ConnectionPool b = new ConnectionPool();
    public final ArrayList<Interceptor> c = new ArrayList<>();
    public final ArrayList<Interceptor> d = new ArrayList<>();
    public EventListener.Factory e = new H4.e_2(16);
    public boolean f = true;
    public Authenticator g = Authenticator.NONE;
    public boolean h = true;
    public boolean i = true;
    public CookieJar j = CookieJar.NO_COOKIES;
    public Cache k;
    public Dns l = Dns.SYSTEM;
    public Proxy m;
    public ProxySelector n;
    public Authenticator o = Authenticator.NONE;
    public SocketFactory p = SocketFactory.getDefault();
    public SSLSocketFactory q;
    public List r = Arrays.asList(okhttp3.Protocol.HTTP_2, okhttp3.Protocol.HTTP_1_1);
    public X509TrustManager s;
    public List<ConnectionSpec> t = Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT);
    public HostnameVerifier u = okhttp3.internal.tls.OkHostnameVerifier.INSTANCE;
    public CertificatePinner v = CertificatePinner.DEFAULT;
    public int w;
    public int x = 10_000;
    public int y;
    public long z = 1024;
    public Object A;
}
