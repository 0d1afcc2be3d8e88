package app.monitor

import app.api.PinnedConnections
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * A lazy initializer selected by [kind]. Kind 1 (ChatSocketClient's `BackgroundTask(1, baseUrl)`)
 * builds the chat socket's OkHttp client for [baseUrl]'s host: 10 s to connect, a ping every 30 s,
 * and the host's pins from [PinnedConnections.pinnedHosts] (a host without pins is checked by the
 * platform's trust alone).
 */
class BackgroundTask(private val kind: Int, private val baseUrl: String) : () -> e4.q_2 {
    override fun invoke(): e4.q_2 {
        check(kind == 1) { "no initializer of kind $kind" }
        val host = baseUrl.toHttpUrl().host
        val pinner = CertificatePinner.Builder()
        PinnedConnections.pinnedHosts[host]?.forEach { pinner.add(host, "sha256/$it") }
        val builder = e4.p_2()
        builder.x = TimeUnit.SECONDS.toMillis(10).toInt()
        builder.y = TimeUnit.SECONDS.toMillis(30).toInt()
        builder.v = pinner.build()
        return e4.q_2(builder)
    }
}
