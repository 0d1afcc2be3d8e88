package app.intercept

import android.app.Notification
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import app.chat.ConfigStore
import app.chat.PolicyStore
import app.monitor.PolicyHelper
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import org.dalvenex.app.R
import org.dalvenex.app.core.DnsPacket
import org.dalvenex.app.core.DomainRules

/**
 * The web filter: a local VPN that carries only the phone's DNS. The tunnel gives the phone one DNS
 * server ([DNS_ADDRESS]) and routes only that address into it, so every other packet goes its usual
 * way. Each DNS query read from the tunnel is answered ([answer]): a name that is, or is under, a
 * blocked domain ([DomainRules]) gets NXDOMAIN ("webBlocked_<host>" in the transition log); any
 * other query is passed to the network's own DNS servers and their answer written back (SERVFAIL
 * when none answers). The blocked domains are the paired child's policy's, or on any other device
 * the ones set in the app's settings.
 *
 * [isAppDeactivating] is raised by the protection screen before it removes the app's device
 * administrator itself, so that the removal is not reported as tampering.
 */
class InterceptorService : VpnService() {
    private var tunnel: ParcelFileDescriptor? = null
    private var loop: Thread? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            stopSelf()
            return START_NOT_STICKY
        }
        startForeground(NOTIFICATION_ID, notification())
        if (tunnel == null) {
            val established = try {
                Builder()
                    .setSession("Yamete web filter")
                    .addAddress(TUN_ADDRESS, 32)
                    .addDnsServer(DNS_ADDRESS)
                    .addRoute(DNS_ADDRESS, 32)
                    .setBlocking(true)
                    .establish()
            } catch (e: Exception) {
                Log.w(TAG, "tunnel not established", e)
                null
            }
            if (established == null) {
                // No consent (VpnService.prepare) or the system refused.
                stopSelf()
                return START_NOT_STICKY
            }
            tunnel = established
            running = true
            ConfigStore(this).logTransition("webFilter")
            loop = Thread({ relay(established) }, "web-filter").apply {
                isDaemon = true
                start()
            }
        }
        return START_STICKY
    }

    /** Reads packets from the tunnel and writes each answer back. */
    private fun relay(pfd: ParcelFileDescriptor) {
        val input = FileInputStream(pfd.fileDescriptor)
        val output = FileOutputStream(pfd.fileDescriptor)
        val buffer = ByteArray(MAX_PACKET)
        try {
            while (!Thread.currentThread().isInterrupted) {
                val length = input.read(buffer)
                if (length < 0) break
                if (length == 0) continue
                val reply = answer(buffer.copyOf(length)) ?: continue
                output.write(reply)
            }
        } catch (e: IOException) {
            Log.i(TAG, "tunnel closed: $e")
        }
    }

    /**
     * The packet to write back for one IPv4 packet from the tunnel, or null for a packet that is not
     * a DNS query (dropped).
     */
    fun answer(packet: ByteArray): ByteArray? {
        val dnsPacket = DnsPacket.INSTANCE
        if (dnsPacket.udpDstPort(packet) != DNS_PORT) return null
        val query = dnsPacket.extractDnsPayload(packet) ?: return null
        val host = dnsPacket.parseQueryName(query)
        if (host != null && DomainRules.INSTANCE.isBlocked(host, blockedDomains())) {
            ConfigStore(this).logTransition("webBlocked_$host")
            return dnsPacket.wrapUdpReply(packet, dnsPacket.buildNxDomain(query))
        }
        return dnsPacket.wrapUdpReply(packet, forward(query) ?: dnsPacket.buildServfail(query))
    }

    /** The blocked domains in force on this device. */
    fun blockedDomains(): Set<String> {
        val config = ConfigStore(this)
        if (config.role == "child") return PolicyHelper.loadPolicy(PolicyStore(this))?.blockedDomains ?: emptySet()
        @Suppress("UNCHECKED_CAST")
        return config.blockedDomains as Set<String>
    }

    /** Asks the network's DNS servers in turn; the first answer, or null. */
    private fun forward(query: ByteArray): ByteArray? {
        for (server in upstreamServers()) {
            try {
                DatagramSocket().use { socket ->
                    // Outside the tunnel, so the query doesn't come back to this service.
                    runCatching { protect(socket) }
                    socket.soTimeout = UPSTREAM_TIMEOUT_MS
                    socket.send(DatagramPacket(query, query.size, InetSocketAddress(server, DNS_PORT)))
                    val buffer = ByteArray(MAX_PACKET)
                    val reply = DatagramPacket(buffer, buffer.size)
                    socket.receive(reply)
                    return buffer.copyOf(reply.length)
                }
            } catch (e: IOException) {
                Log.w(TAG, "DNS server $server did not answer: $e")
            }
        }
        return null
    }

    /** The DNS servers of the phone's networks other than this VPN (none: nothing is forwarded). */
    private fun upstreamServers(): List<InetAddress> {
        val manager = getSystemService(ConnectivityManager::class.java)
        val own = InetAddress.getByName(DNS_ADDRESS)
        val found = LinkedHashSet<InetAddress>()
        @Suppress("DEPRECATION")
        val networks = manager?.allNetworks.orEmpty()
        for (network in networks) {
            val caps = manager?.getNetworkCapabilities(network)
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) continue
            manager?.getLinkProperties(network)?.dnsServers?.forEach { if (it != own) found.add(it) }
        }
        return found.toList()
    }

    private fun notification(): Notification =
        Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.webfilter_notification_title))
            .setContentText(getString(R.string.webfilter_notification_text))
            .setOngoing(true)
            .build()

    /** The user took the VPN away (another VPN, or the settings). */
    override fun onRevoke() {
        ConfigStore(this).logTransition("web_filter_revoked")
        stopSelf()
        super.onRevoke()
    }

    override fun onDestroy() {
        running = false
        loop?.interrupt()
        loop = null
        runCatching { tunnel?.close() }
        tunnel = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "InterceptorService"
        const val CHANNEL_ID = "yamete.webfilter"
        const val NOTIFICATION_ID = 6
        const val ACTION_STOP = "org.dalvenex.app.webfilter.STOP"
        const val TUN_ADDRESS = "10.213.0.1"
        const val DNS_ADDRESS = "10.213.0.2"
        const val DNS_PORT = 53
        private const val MAX_PACKET = 32_767
        private const val UPSTREAM_TIMEOUT_MS = 5_000

        /** Raised before the app removes its own device administrator (see the class comment). */
        @JvmField
        @Volatile
        var isAppDeactivating: Boolean = false

        /** Whether the filter's tunnel is up in this process. */
        @JvmStatic
        @Volatile
        var running: Boolean = false
            private set
    }
}
