/*
 * Tests ReportQueue's text form. An ordered list of LocationFix values is joined by pipes into a
 * single string, and decode rebuilds it, skipping any record it cannot read.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ReportQueueTest {
    /**
     * A has a negative latitude, a fractional accuracy and a millisecond timestamp. B has a
     * negative longitude and zero values. Together they cover signs and zeros in the round trip.
     */
    private static final LocationFix A = new LocationFix(-33.8688, 151.2093, 12.5, 1_700_000_000_123L);
    private static final LocationFix B = new LocationFix(48.0, -11.25, 0.0, 0L);

    @Test
    public void encodeThenDecodeGivesTheSameQueueInOrder() {
        ReportQueue queue = new ReportQueue(Arrays.asList(A, B));
        assertEquals(queue, ReportQueue.decode(queue.encode()));
        // An empty queue encodes to the empty string, and the empty string decodes to an empty
        // queue.
        assertEquals("", new ReportQueue().encode());
        assertTrue(ReportQueue.decode("").getItems().isEmpty());
    }

    @Test
    public void decodeSkipsMalformedEntriesAndKeepsTheRest() {
        String good = new ReportQueue(Collections.singletonList(A)).encode();
        // Bad records: no commas, too few fields, too many fields, a non-numeric latitude, a
        // fractional timestamp, NaN and Infinity. Only the last, valid record survives.
        String raw = String.join("|",
                "garbage", "1.0,2.0,3.0", "1.0,2.0,3.0,4,5", "x,2.0,3.0,4", "1.0,2.0,3.0,4.5",
                "NaN,2.0,3.0,4", "1.0,Infinity,3.0,4", good);
        assertEquals(Collections.singletonList(A), ReportQueue.decode(raw).getItems());
    }

    @Test
    public void discardAllEmptiesTheQueue() {
        assertTrue(new ReportQueue(Arrays.asList(A, B)).discardAll().getItems().isEmpty());
    }
}
