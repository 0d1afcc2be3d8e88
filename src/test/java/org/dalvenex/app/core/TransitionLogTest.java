/*
 * Tests TransitionLog, a bounded in-memory list of (timestamp, label) entries. It keeps append
 * order and drops the oldest entry once capacity is reached.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TransitionLogTest {
    @Test
    public void keepsCallOrderAndDropsTheOldestBeyondCapacity() {
        // Timestamps go in out of order to show that entries keep call order, not time order.
        // append takes the label first, while Entry takes the time first.
        TransitionLog log = new TransitionLog(2);
        log.append("start", 30L);
        log.append("stop", 10L);
        log.append("pause", 20L);
        assertEquals(Arrays.asList(new TransitionLog.Entry(10L, "stop"), new TransitionLog.Entry(20L, "pause")),
                log.getEntries());
    }

    @Test
    public void entriesAreASnapshot() {
        TransitionLog log = new TransitionLog(5);
        log.append("start", 1L);
        List<TransitionLog.Entry> before = log.getEntries();
        log.append("stop", 2L);
        // The list read earlier does not grow when a later entry is appended.
        assertEquals(1, before.size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void capacityMustBePositive() {
        // A capacity of 0 throws; a log must hold at least one entry.
        new TransitionLog(0);
    }
}
