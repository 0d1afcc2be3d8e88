/*
 * Reads and writes raw IPv4/UDP DNS packets. It finds the UDP header, reads the destination port
 * and DNS payload, and decodes the first question name. It builds NXDOMAIN or SERVFAIL answers by
 * editing a copy of the query's header. It wraps a DNS response into an IPv4/UDP reply addressed
 * back to the sender, recomputing both checksums. The parsers return null on malformed input
 * rather than throwing.
 */
package org.dalvenex.app.core;

import collections.ArrayUtils;
import collections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import text.Charsets;

public final class DnsPacket {
    public static final DnsPacket INSTANCE = new DnsPacket();

    private static final int DNS_HEADER_SIZE = 12;
    private static final int IPV4_MIN_HEADER_SIZE = 20;
    private static final int IPV4_PROTOCOL_UDP = 17;
    private static final int UDP_HEADER_SIZE = 8;

    private DnsPacket() {
    }

    /** Turns the query into a response with the given rcode and empty answer sections. */
    private final byte[] buildErrorResponse(byte[] query, int rcode) {
        // A query shorter than the 12-byte DNS header is returned as is, the same array and not a
        // copy.
        if (query.length < 12) {
            return query;
        }
        byte[] response = Arrays.copyOf(query, query.length);
        Intrinsics.checkNotNullExpressionValue(response, "copyOf(...)");
        // Sets the QR bit to mark a response. The rcode goes into the low four bits of byte 3, and
        // the upper four flag bits are kept: rcode 3 on 0x20 gives 0x23.
        response[2] = (byte) (response[2] | 128);
        response[3] = (byte) ((rcode & 15) | (response[3] & 240));
        // Zeroes the answer, authority and additional counts while keeping the question count in
        // bytes 4–5, so the question section stays valid.
        response[6] = 0;
        response[7] = 0;
        response[8] = 0;
        response[9] = 0;
        response[10] = 0;
        response[11] = 0;
        return response;
    }

    private final int checksum16(byte[] bytes, int offset, int length) {
        return (~checksumSum(bytes, offset, length)) & 65535;
    }

    /** One's-complement sum of big-endian 16-bit words, carries folded back in. */
    private final int checksumSum(byte[] bytes, int offset, int length) {
        // Example: bytes FF FF 00 01 sum to 0x10000, and folding the carry gives 0x0001. An odd
        // trailing byte counts as the high half of a word.
        int sum = 0;
        int end = length + offset;
        while (true) {
            int next = offset + 1;
            if (next >= end) {
                break;
            }
            sum += ((bytes[offset] & 255) << 8) | (bytes[next] & 255);
            offset += 2;
        }
        if (offset < end) {
            sum += (bytes[offset] & 255) << 8;
        }
        while (true) {
            int carry = sum >> 16;
            if (carry == 0) {
                return sum;
            }
            sum = (sum & 65535) + carry;
        }
    }

    private final Integer udpHeaderStart(byte[] packet) {
        if (packet.length < 20) {
            return null;
        }
        int version = (packet[0] & 255) >> 4;
        if (version != 4) {
            return null;
        }
        // The IHL nibble counts 32-bit words, so a first byte of 0x45 gives 5 × 4 = 20 bytes.
        int headerLength = (packet[0] & 15) * 4;
        // The header must be at least 20 bytes and leave room for the 8-byte UDP header, and byte
        // 9, the protocol, must be 17 (UDP).
        if (headerLength < 20 || packet.length < headerLength + UDP_HEADER_SIZE || (packet[9] & 255) != IPV4_PROTOCOL_UDP) {
            return null;
        }
        return Integer.valueOf(headerLength);
    }

    public final byte[] buildNxDomain(byte[] query) {
        Intrinsics.checkNotNullParameter(query, "query");
        return buildErrorResponse(query, 3);
    }

    public final byte[] buildServfail(byte[] query) {
        Intrinsics.checkNotNullParameter(query, "query");
        return buildErrorResponse(query, 2);
    }

    public final byte[] extractDnsPayload(byte[] ipv4Packet) {
        Intrinsics.checkNotNullParameter(ipv4Packet, "ipv4Packet");
        Integer udpStart = udpHeaderStart(ipv4Packet);
        if (udpStart != null) {
            int start = udpStart.intValue();
            // The UDP length field includes its own 8-byte header, so a length of 40 yields the 32
            // bytes from start+8 to start+40.
            int udpLength = ((ipv4Packet[start + 5] & 255) | ((ipv4Packet[start + 4] & 255) << 8));
            if (udpLength < 8) {
                return null;
            }
            int payloadStart = start + 8;
            int payloadEnd = start + udpLength;
            if (payloadEnd > ipv4Packet.length) {
                return null;
            }
            return ArrayUtils.copyRange(ipv4Packet, payloadStart, payloadEnd);
        }
        return null;
    }

    /**
     * Returns the folded sum without complementing it; a header whose checksum is correct sums to
     * 0xFFFF.
     */
    public final int ipv4HeaderChecksumSum(byte[] packet) {
        Intrinsics.checkNotNullParameter(packet, "packet");
        return checksumSum(packet, 0, (packet[0] & 15) * 4);
    }

    public final String parseQueryName(byte[] dns) {
        Intrinsics.checkNotNullParameter(dns, "dns");
        if (dns.length < 12) {
            return null;
        }
        ArrayList labels = new ArrayList();

        int position = 12;
        while (true) {
            int offset = position;
            // Running off the end before a zero-length label returns null.
            if (offset >= dns.length) {
                return null;
            }
            int labelLength = dns[offset] & 255;
            // Compressed or extended labels are not supported.
            if ((dns[offset] & 192) != 0) {
                return null;
            }
            int labelStart = offset + 1;
            // A zero byte ends the name; one directly after the header yields an empty string.
            if (labelLength == 0) {
                return ListUtils.joinToString(labels, ".", null, null, null, 62);
            }
            int labelEnd = labelStart + labelLength;
            if (labelEnd > dns.length) {
                return null;
            }
            labels.add(new String(dns, labelStart, labelLength, Charsets.UTF_8));
            position = labelEnd;
        }
    }

    public final Integer udpDstPort(byte[] ipv4Packet) {
        Intrinsics.checkNotNullParameter(ipv4Packet, "ipv4Packet");
        Integer udpStart = udpHeaderStart(ipv4Packet);
        if (udpStart != null) {
            int start = udpStart.intValue();
            // The destination port is bytes 2–3 of the UDP header, big-endian: 0x00 0x35 gives 53.
            return Integer.valueOf((ipv4Packet[start + 3] & 255) | ((ipv4Packet[start + 2] & 255) << 8));
        }
        return null;
    }

    /**
     * Builds the IPv4/UDP reply to a query: addresses and ports swapped,
     * lengths and checksums recomputed.
     */
    public final byte[] wrapUdpReply(byte[] originalIpv4Query, byte[] dnsResponse) {
        Intrinsics.checkNotNullParameter(originalIpv4Query, "originalIpv4Query");
        Intrinsics.checkNotNullParameter(dnsResponse, "dnsResponse");
        // The query's header length, options included, is reused. This assumes the query passed
        // the same checks as udpHeaderStart.
        int headerLength = (originalIpv4Query[0] & 15) * 4;
        int udpLength = dnsResponse.length + UDP_HEADER_SIZE;
        int totalLength = headerLength + udpLength;
        byte[] reply = new byte[totalLength];
        System.arraycopy(originalIpv4Query, 0, reply, 0, headerLength); // original IP header
        reply[2] = (byte) ((totalLength >> 8) & 255);
        reply[3] = (byte) (totalLength & 255);
        // Swaps the source (bytes 12–15) and destination (16–19) addresses so the reply goes back
        // to the sender.
        for (int index = 0; index < 4; index++) {
            byte source = originalIpv4Query[index + 12];
            reply[index + 12] = originalIpv4Query[index + 16];
            reply[index + 16] = source;
        }
        // The checksum field must be zero while the header is summed.
        reply[10] = 0;
        reply[11] = 0;
        int checksum16 = checksum16(reply, 0, headerLength);
        reply[10] = (byte) ((checksum16 >> 8) & 255);
        reply[11] = (byte) (checksum16 & 255);
        // Ports are swapped like the addresses, so the reply's destination port is the query's
        // source port.
        int srcPort = ((originalIpv4Query[headerLength] & 255) << 8) | (originalIpv4Query[headerLength + 1] & 255);
        int dstPort = ((originalIpv4Query[headerLength + 2] & 255) << 8) | (originalIpv4Query[headerLength + 3] & 255);
        reply[headerLength] = (byte) ((dstPort >> 8) & 255);
        reply[headerLength + 1] = (byte) (dstPort & 255);
        reply[headerLength + 2] = (byte) ((srcPort >> 8) & 255);
        reply[headerLength + 3] = (byte) (srcPort & 255);
        reply[headerLength + 4] = (byte) ((udpLength >> 8) & 255);
        reply[headerLength + 5] = (byte) (udpLength & 255);
        // The UDP checksum field is zeroed before it is copied into the pseudo-header for summing.
        reply[headerLength + 6] = 0;
        reply[headerLength + 7] = 0;
        System.arraycopy(dnsResponse, 0, reply, headerLength + UDP_HEADER_SIZE, dnsResponse.length);
        // The pseudo-header is source address, destination address, a zero byte, protocol 17 and
        // UDP length (12 bytes), followed by the whole UDP segment.
        byte[] pseudoHeader = new byte[udpLength + 12];
        System.arraycopy(reply, 12, pseudoHeader, 0, 4);
        System.arraycopy(reply, 16, pseudoHeader, 4, 4);
        pseudoHeader[8] = 0;
        pseudoHeader[9] = (byte) IPV4_PROTOCOL_UDP;
        pseudoHeader[10] = (byte) ((udpLength >> 8) & 255);
        pseudoHeader[11] = (byte) (udpLength & 255);
        System.arraycopy(reply, headerLength, pseudoHeader, 12, udpLength);
        int udpChecksum = checksum16(pseudoHeader, 0, pseudoHeader.length);
        // In UDP a zero checksum means "no checksum", so a computed zero is sent as 0xFFFF, its
        // equal in one's-complement arithmetic.
        if (udpChecksum == 0) {
            udpChecksum = 65535;
        }
        reply[headerLength + 6] = (byte) ((udpChecksum >> 8) & 255);
        reply[headerLength + 7] = (byte) (udpChecksum & 255);
        return reply;
    }
}
