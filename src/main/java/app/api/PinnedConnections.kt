package app.api

import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

/**
 * The pinned connection factory. HTTPS connections get a trust manager bound to their host;
 * plain-HTTP URLs are opened untouched.
 */
object PinnedConnections {
    /**
     * Each host has three pins, and the last two are shared by both hosts.
     */
    @JvmField
    val pinnedHosts: Map<String, List<String>> = mapOf(
        "api-primary.example" to listOf(
            "TDOb3AwcacBsH9AOpWgPlmhPohQX36exg0ZzT5uDBNs=",
            "brzvtCELCIZUo4sD/qPX0ccRtPsd3DY6RfmxpOU9oB4=",
            "sCkq5UWXjg+7mKu9lMhhYF5bGLsy7VI/UNW3tccdR7w=",
        ),
        "api-secondary.example" to listOf(
            "gYY1joyjMfWY5+m1D7G3+60LMMXhU1jnc8C1OLyqOc8=",
            "brzvtCELCIZUo4sD/qPX0ccRtPsd3DY6RfmxpOU9oB4=",
            "sCkq5UWXjg+7mKu9lMhhYF5bGLsy7VI/UNW3tccdR7w=",
        ),
    )

    /** The hostname verifier, built once and shared by every HTTPS connection. */
    val hostnameVerifier = DefaultHostnameVerifier()

    /** Opens a connection to [url]; HTTPS connections get the pinned SSLSocketFactory and [hostnameVerifier]. */
    @JvmStatic
    fun openPinnedConnection(url: URL): HttpURLConnection {
        // The cast only holds for http and https URLs; any other scheme throws ClassCastException
        // here.
        val conn = url.openConnection() as HttpURLConnection
        if (conn is HttpsURLConnection) {
            val hostname = url.host
            // A new SSLContext is built for each connection so that its trust manager is bound to
            // this URL's host.
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers and a null random source leave both at their defaults.
            sslContext.init(null, arrayOf<TrustManager>(PinnedTrustManager(hostname)), null)
            conn.sslSocketFactory = sslContext.socketFactory
            conn.hostnameVerifier = hostnameVerifier
        }
        return conn
    }
}
