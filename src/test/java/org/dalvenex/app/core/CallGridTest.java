/*
 * Checks CallGrid's feed layout: one column for zero or one feed and two for more, with rows
 * rounded up and never fewer than one.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class CallGridTest {
    private static final CallGrid G = CallGrid.INSTANCE;

    @Test
    public void singleFeedGetsOneColumnMoreGetTwo() {
        assertEquals(1, G.columns(0));
        assertEquals(1, G.columns(1));
        assertEquals(2, G.columns(2));
        assertEquals(2, G.columns(7));
    }

    @Test
    public void rowsRoundUpWithAtLeastOne() {
        assertEquals(1, G.rows(0));
        assertEquals(1, G.rows(1));
        assertEquals(1, G.rows(2));
        // Five feeds in two columns need 5/2 rounded up, which is 3 rows.
        assertEquals(3, G.rows(5));
        assertEquals(3, G.rows(6));
    }
}
