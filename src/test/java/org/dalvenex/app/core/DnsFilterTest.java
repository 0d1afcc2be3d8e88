/*
 * Tests the packet-level DNS helpers and domain block rules. A query travels from an IPv4/UDP
 * packet to its destination port, DNS payload and query name, and on to a rule match. NXDOMAIN and
 * SERVFAIL answers are built from the query, and a reply packet is wrapped with addresses and
 * ports swapped. Helpers build packets by hand with a valid header checksum and recompute
 * ones'-complement sums to check checksums without relying on the code under test.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class DnsFilterTest {
    private static final DnsPacket DNS = DnsPacket.INSTANCE;
    /**
     * The query's source and destination addresses; a reply must carry them swapped.
     */
    private static final byte[] SRC = {10, 0, 0, 2};
    private static final byte[] DST = {10, 0, 0, 1};

    /** DNS query: id 0x1234, RD, QDCOUNT 1 and (oddly) ANCOUNT/NSCOUNT/ARCOUNT 1 each, type A. */
    private static byte[] dnsQuery(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // After the 12-byte header, each label is written as a length byte followed by its bytes.
        out.writeBytes(new byte[] {0x12, 0x34, 0x01, 0x00, 0, 1, 0, 1, 0, 1, 0, 1});
        for (String label : name.split("\\.")) {
            out.write(label.length());
            out.writeBytes(label.getBytes());
        }
        // The zero byte ends the name, followed by QTYPE 1 and QCLASS 1.
        out.writeBytes(new byte[] {0, 0, 1, 0, 1});
        return out.toByteArray();
    }

    /** IPv4 with {@code optionWords} option words, UDP 40000 → 53, valid header checksum. */
    private static byte[] ipv4Udp(byte[] payload, int optionWords) {
        // hl is the IP header length in bytes. For example, optionWords 2 with a 20-byte payload
        // gives hl 28 and total 56.
        int hl = 20 + optionWords * 4, total = hl + 8 + payload.length;
        byte[] p = new byte[total];
        // Version 4 goes in the high nibble and the header length in 32-bit words in the low
        // nibble, so hl 28 gives 0x47.
        p[0] = (byte) (0x40 | (hl / 4));
        p[2] = (byte) (total >> 8);
        p[3] = (byte) total;
        // TTL 64 and protocol 17 (UDP).
        p[8] = 64;
        p[9] = 17;
        System.arraycopy(SRC, 0, p, 12, 4);
        System.arraycopy(DST, 0, p, 16, 4);
        // Filler bytes for the option words, so the reply's copy of them can be compared.
        for (int i = 20; i < hl; i++) p[i] = (byte) (0x90 + i);
        // The checksum is summed while bytes 10–11 are still zero; storing its complement makes
        // the whole header sum 0xFFFF.
        int c = ~onesSum(p, hl) & 0xFFFF;
        p[10] = (byte) (c >> 8);
        p[11] = (byte) c;
        // Source port 40000, destination port 53. Only the low byte of the UDP length is written,
        // so 8 plus the payload length must stay below 256. The UDP checksum is left at zero.
        p[hl] = (byte) (40000 >> 8);
        p[hl + 1] = (byte) 40000;
        p[hl + 3] = 53;
        p[hl + 5] = (byte) (8 + payload.length);
        System.arraycopy(payload, 0, p, hl + 8, payload.length);
        return p;
    }

    private static int onesSum(byte[] b, int len) {
        int sum = 0;
        // 16-bit big-endian words; an odd trailing byte is padded with a zero low byte.
        for (int i = 0; i < len; i += 2) sum += ((b[i] & 0xFF) << 8) | (i + 1 < len ? b[i + 1] & 0xFF : 0);
        while ((sum >> 16) != 0) sum = (sum & 0xFFFF) + (sum >> 16);
        return sum;
    }

    /** Sum over the UDP pseudo-header and segment of a reply; 0xFFFF when its checksum is valid. */
    private static int udpSum(byte[] reply) {
        // The UDP length is taken as everything after the IP header, so the reply must have no
        // trailing bytes.
        int hl = (reply[0] & 15) * 4, udpLen = reply.length - hl;
        byte[] ph = new byte[12 + udpLen];
        // Pseudo-header: source and destination addresses, a zero byte, protocol 17, and the UDP
        // length, followed by the segment with its checksum.
        System.arraycopy(reply, 12, ph, 0, 8);
        ph[9] = 17;
        ph[10] = (byte) (udpLen >> 8);
        ph[11] = (byte) udpLen;
        System.arraycopy(reply, hl, ph, 12, udpLen);
        return onesSum(ph, ph.length);
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    @Test
    public void queryPacketYieldsPortPayloadAndName() {
        byte[] dns = dnsQuery("ads.Example.com");
        // Header lengths of 20 and 28 bytes show that the payload is found through IHL rather than
        // a fixed offset.
        for (int options : new int[] {0, 2}) {
            byte[] packet = ipv4Udp(dns, options);
            assertEquals(Integer.valueOf(53), DNS.udpDstPort(packet));
            assertArrayEquals(dns, DNS.extractDnsPayload(packet));
            assertEquals(0xFFFF, DNS.ipv4HeaderChecksumSum(packet));
            // Changing the TTL after the checksum was set must break the header sum.
            packet[8] = 63;
            assertNotEquals(0xFFFF, DNS.ipv4HeaderChecksumSum(packet));
        }
        // The name's case is kept as sent.
        assertEquals("ads.Example.com", DNS.parseQueryName(dns));
    }

    @Test
    public void nonUdpOrShortPacketsAreNotParsed() {
        byte[] good = ipv4Udp(dnsQuery("a.b"), 0);
        byte[] v6 = good.clone(), tcp = good.clone(), ihl4 = good.clone();
        // These mutations give version 6, protocol 6 (TCP), and IHL 4, which is 16 bytes and
        // shorter than the minimum IP header.
        v6[0] = 0x65;
        tcp[9] = 6;
        ihl4[0] = 0x44;
        // 19 bytes is cut inside the IP header, and 27 inside the UDP header. With six option
        // words (hl 44), 51 bytes leaves only 7 of the 8 UDP header bytes.
        byte[][] bad = {v6, tcp, ihl4, Arrays.copyOf(good, 19), Arrays.copyOf(good, 27),
                Arrays.copyOf(ipv4Udp(new byte[0], 6), 44 + 7)};
        for (byte[] p : bad) {
            assertNull(DNS.udpDstPort(p));
            assertNull(DNS.extractDnsPayload(p));
        }
    }

    @Test
    public void payloadSpansExactlyTheUdpLength() {
        byte[] dns = dnsQuery("a.b");
        // The copy adds five bytes after the UDP segment, and they must not appear in the payload.
        byte[] packet = Arrays.copyOf(ipv4Udp(dns, 0), 28 + dns.length + 5); // trailing junk
        assertArrayEquals(dns, DNS.extractDnsPayload(packet));
        // Byte 25 is the low byte of the UDP length. Length 8 is the header alone, so the payload
        // is empty; 7 is shorter than the header, so the result is null.
        packet[25] = 8;
        assertArrayEquals(new byte[0], DNS.extractDnsPayload(packet));
        packet[25] = 7;
        assertNull(DNS.extractDnsPayload(packet));
        packet[25] = (byte) (packet.length - 20 + 1); // past the buffer: truncated
        assertNull(DNS.extractDnsPayload(packet));
    }

    @Test
    public void queryNameRejectsCompressionAndOverruns() {
        byte[] dns = dnsQuery("ab.cd");
        // The query is 23 bytes. 11 bytes is shorter than the 12-byte header, and at 14 bytes the
        // first label has length 2 but only one of its bytes is present.
        assertNull(DNS.parseQueryName(Arrays.copyOf(dns, 11)));
        assertNull(DNS.parseQueryName(Arrays.copyOf(dns, 14))); // label runs past the end
        assertNull(DNS.parseQueryName(Arrays.copyOf(dns, 18))); // no terminating zero
        byte[] pointer = dns.clone(), root = Arrays.copyOf(dns, 13);
        // Byte 15 is the second label's length byte; 0xC0 marks a compression pointer.
        pointer[15] = (byte) 0xC0;
        // A zero length byte right after the header is the root name and yields an empty string.
        root[12] = 0;
        assertNull(DNS.parseQueryName(pointer));
        assertEquals("", DNS.parseQueryName(root));
    }

    @Test
    public void errorResponsesSetQrAndRcodeAndClearAnswerCounts() {
        byte[] q = dnsQuery("ads.example.com");
        q[3] = (byte) 0x9F; // upper flag bits 1001, junk rcode
        byte[] original = q.clone();
        byte[] nx = DNS.buildNxDomain(q);
        // The input query is left unmodified; the response is a new array.
        assertArrayEquals(original, q);
        byte[] expected = q.clone();
        // Byte 2 gains the QR bit (0x01 becomes 0x81). Byte 3 keeps its high nibble and takes
        // rcode 3 (0x9F becomes 0x93), and SERVFAIL takes rcode 2 (0x92).
        expected[2] = (byte) 0x81;
        expected[3] = (byte) 0x93;
        expected[7] = expected[9] = expected[11] = 0; // QDCOUNT and the question are kept
        assertArrayEquals(expected, nx);
        assertEquals(0x92, DNS.buildServfail(q)[3] & 0xFF);
        byte[] tiny = new byte[11];
        // Anything shorter than a DNS header is returned as the same instance, not a copy.
        assertSame(tiny, DNS.buildNxDomain(tiny));
    }

    @Test
    public void udpReplySwapsEndsAndCarriesValidChecksums() {
        // One option word gives hl 24, so the reply is 24 + 8 + 5 = 37 bytes, with UDP length 13
        // and the payload starting at 32.
        byte[] query = ipv4Udp(dnsQuery("a.b"), 1);
        byte[] response = {1, 2, 3, 4, 5}; // odd length: the last byte is padded in the checksum
        byte[] reply = DNS.wrapUdpReply(query, response);
        // Total length, ports swapped, UDP length.
        assertArrayEquals(new int[] {37, 37, 53, 40000, 13},
                new int[] {reply.length, u16(reply, 2), u16(reply, 24), u16(reply, 26), u16(reply, 28)});
        assertArrayEquals(DST, Arrays.copyOfRange(reply, 12, 16));
        assertArrayEquals(SRC, Arrays.copyOfRange(reply, 16, 20));
        // Bytes 4–9 (identification, flags and fragment offset, TTL, protocol) are copied from the
        // query.
        assertArrayEquals(Arrays.copyOfRange(query, 4, 10), Arrays.copyOfRange(reply, 4, 10));
        assertArrayEquals(Arrays.copyOfRange(query, 20, 24), Arrays.copyOfRange(reply, 20, 24)); // options
        assertEquals(0xFFFF, DNS.ipv4HeaderChecksumSum(reply));
        assertArrayEquals(response, Arrays.copyOfRange(reply, 32, 37));
        assertEquals(0xFFFF, udpSum(reply));
    }

    @Test
    public void computedZeroUdpChecksumIsSentAsAllOnes() {
        byte[] query = ipv4Udp(dnsQuery("a.b"), 0);
        // The six response bytes keep the checksum copied into bytes 4–5 on an even offset within
        // the segment, so it enters the sum as the same 16-bit word.
        byte[] response = new byte[6];
        byte[] first = DNS.wrapUdpReply(query, response);
        // With the first checksum in the data the full sum is 0xFFFF, so the computed checksum is 0.
        response[4] = first[26];
        response[5] = first[27];
        // A computed zero is sent as 0xFFFF because a zero UDP checksum means that no checksum is
        // present.
        assertEquals(0xFFFF, u16(DNS.wrapUdpReply(query, response), 26));
    }

    private static boolean blocked(String host, String... rules) {
        // The rules go into a HashSet, so duplicates collapse.
        return DomainRules.INSTANCE.isBlocked(host, new HashSet<>(Arrays.asList(rules)));
    }

    @Test
    public void domainAndItsSubdomainsAreBlocked() {
        assertTrue(blocked("example.com", "example.com"));
        assertTrue(blocked("ads.cdn.example.com", "other.org", "example.com"));
        // Matches need a label boundary: "badexample.com" is not under "example.com", and a rule
        // narrower than the host does not block it. An empty rule set blocks nothing.
        assertFalse(blocked("badexample.com", "example.com"));
        assertFalse(blocked("example.com", "ads.example.com"));
        assertFalse(blocked("example.com"));
    }

    @Test
    public void caseAndOuterDotsAreIgnoredAndEmptyRulesSkipped() {
        assertTrue(blocked("Ads.EXAMPLE.com.", ".Example.COM"));
        // Rules and hosts that are empty after trimming are skipped, so "." and "" do not match
        // everything.
        assertFalse(blocked(".", "."));
        assertFalse(blocked("", "", ".."));
        // A name read from a real query feeds the rules.
        String name = DNS.parseQueryName(DNS.extractDnsPayload(ipv4Udp(dnsQuery("tracker.Ads.net"), 0)));
        assertTrue(blocked(name, "ads.net"));
    }
}
