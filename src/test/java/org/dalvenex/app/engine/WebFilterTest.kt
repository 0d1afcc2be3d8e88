package org.dalvenex.app.engine

import android.net.ConnectivityManager
import android.net.LinkProperties
import app.intercept.InterceptorService
import background.PolicyRefresh
import java.io.ByteArrayOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference
import org.dalvenex.app.core.DnsPacket
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** The web filter answering the DNS queries its tunnel reads, with the blocked domains of the child's policy. */
@RunWith(AppTestRunner::class)
class WebFilterTest {
    /**
     * DNS query: a 12-byte header with the 16-bit id, flags 0x0100 (recursion desired) and a
     * question count of 1. Then each label comes as a length byte plus its text, and a zero byte
     * ends the name. QTYPE 1 (A) and QCLASS 1 (IN) follow. "news.example.org" becomes 4 news 7
     * example 3 org 0.
     */
    private fun dnsQuery(name: String, id: Int): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf((id shr 8).toByte(), id.toByte(), 0x01, 0x00, 0, 1, 0, 0, 0, 0, 0, 0))
        for (label in name.split('.')) {
            out.write(label.length)
            out.write(label.toByteArray())
        }
        out.write(byteArrayOf(0, 0, 1, 0, 1))
        return out.toByteArray()
    }

    /** The IPv4/UDP packet the phone sends to the filter's DNS address. */
    private fun fromPhone(dns: ByteArray): ByteArray {
        // 20 bytes of IPv4 header without options, plus the 8-byte UDP header.
        val total = 28 + dns.size
        val p = ByteArray(total)
        // 0x45 means version 4 with a 5-word header. Bytes 2-3 hold the big-endian total length,
        // byte 8 the TTL of 64 and byte 9 protocol 17 (UDP).
        p[0] = 0x45; p[2] = (total shr 8).toByte(); p[3] = total.toByte(); p[8] = 64; p[9] = 17
        byteArrayOf(10, 213.toByte(), 0, 1).copyInto(p, 12)
        byteArrayOf(10, 213.toByte(), 0, 2).copyInto(p, 16)
        // UDP source port 40000 at bytes 20-21. Destination port 53 at bytes 22-23, whose high
        // byte stays zero. The UDP length (8 plus the payload) follows at bytes 24-25.
        p[20] = (40000 shr 8).toByte(); p[21] = 40000.toByte(); p[23] = 53
        p[24] = ((8 + dns.size) shr 8).toByte(); p[25] = (8 + dns.size).toByte()
        dns.copyInto(p, 28)
        return p
    }

    /**
     * Big-endian 16-bit read. Masking each byte with 255 stops sign extension, so the bytes 0x9C
     * 0x40 read as 40000, not as a negative number.
     */
    private fun port(p: ByteArray, at: Int) = ((p[at].toInt() and 255) shl 8) or (p[at + 1].toInt() and 255)

    @Test fun aBlockedDomainGetsNxdomainAndAnAllowedOneIsPassedToTheNetworksDns() {
        val server = StandInServer.start()
        server.reset()
        val phone = pairThisPhone(server)
        putPolicy(phone, everyDay("21:00", "06:00", listOf("ads.example.com")))
        policyPush()

        // The network's DNS server: answers every query with one A record.
        val resolver = DatagramSocket(InetSocketAddress(InetAddress.getByName("127.0.0.13"), 53))
        val answered = AtomicReference<ByteArray>()
        // Answers exactly one query. It sets the response bit (0x80 in byte 2) and sets the answer
        // count's low byte to 1. It appends one record: the pointer 0xC00C to the name at offset
        // 12, type A, class IN, TTL 60, data length 4 and four address bytes.
        Thread {
            val buf = ByteArray(512)
            val p = DatagramPacket(buf, buf.size)
            resolver.receive(p)
            val q = buf.copyOf(p.length)
            q[2] = (q[2].toInt() or 0x80).toByte()
            q[7] = 1
            val a = q + byteArrayOf(0xC0.toByte(), 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 93, 184.toByte(), 216.toByte(), 34)
            // Stored before sending, so by the time the filter receives the reply the test can
            // compare it byte for byte.
            answered.set(a)
            resolver.send(DatagramPacket(a, a.size, p.socketAddress))
        }.start()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Every network gets this server, so whichever network the filter consults, the query
        // reaches the local resolver.
        for (network in connectivity.allNetworks) {
            shadowOf(connectivity).setLinkProperties(network, LinkProperties().apply { setDnsServers(listOf(InetAddress.getByName("127.0.0.13"))) })
        }
        val filter = Robolectric.buildService(InterceptorService::class.java).create().get()

        try {
            // Blocked: the subdomain of a blocked domain, answered here with NXDOMAIN.
            val blockedQuery = dnsQuery("tracker.ads.example.com", 0x1234)
            // The reply must swap the ports (source 53, destination 40000). Its IPv4 header words
            // must sum to 0xFFFF, the ones' complement total of a header with a correct checksum.
            val blocked = filter.answer(fromPhone(blockedQuery))!!
            assertEquals(53, port(blocked, 20))
            assertEquals(40000, port(blocked, 22))
            assertEquals(0xFFFF, DnsPacket.INSTANCE.ipv4HeaderChecksumSum(blocked))
            val blockedDns = blocked.copyOfRange(28, blocked.size)
            // 0x12 is the first byte of the id 0x1234, 0x80 is the response bit, and RCODE 3 in
            // the low nibble of byte 3 is NXDOMAIN. The query names a subdomain, so blocking must
            // match parent domains too.
            assertEquals(0x12, blockedDns[0].toInt())
            assertEquals(0x80, blockedDns[2].toInt() and 0x80)
            assertEquals(3, blockedDns[3].toInt() and 0x0F)
            assertTrue(transitions().contains("webBlocked_tracker.ads.example.com"))

            // Allowed: passed to the network's DNS server, whose answer comes back.
            val allowed = filter.answer(fromPhone(dnsQuery("news.example.org", 0x4321)))!!
            // RCODE 0 and answer count 1; the bytes must equal the resolver's answer exactly.
            val allowedDns = allowed.copyOfRange(28, allowed.size)
            assertEquals(0, allowedDns[3].toInt() and 0x0F)
            assertEquals(1, allowedDns[7].toInt())
            assertArrayEquals(answered.get(), allowedDns)
            assertEquals("news.example.org", DnsPacket.INSTANCE.parseQueryName(allowedDns))

            // Not DNS: dropped.
            val other = fromPhone(dnsQuery("news.example.org", 1)).also { it[23] = 80 }
            assertNull(filter.answer(other))
        } finally {
            // Closing in finally frees port 53 even when an assertion fails. It also ends the
            // resolver thread's receive if no query arrived.
            resolver.close()
        }
    }
}
