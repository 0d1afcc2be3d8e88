/*
 * Tests Quota's arithmetic on a daily minute limit, where null means unlimited. A null limit gives
 * a null result or false, and overrides are added only when positive. validate lists every error
 * kind it finds in a fixed order instead of stopping at the first; validateRequest checks a
 * requested grant on its own.
 */
package org.dalvenex.app.core;

import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.dalvenex.app.core.QuotaError.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class QuotaTest {
    private static final Quota Q = Quota.INSTANCE;

    private static Set<String> packages(int n) {
        Set<String> s = new HashSet<>();
        // Produces n distinct names (com.app0, com.app1, ...), so the set size is exactly n.
        for (int i = 0; i < n; i++) s.add("com.app" + i);
        return s;
    }

    @Test
    public void effectiveLimitAddsOnlyPositiveOverrides() {
        // An unlimited base stays unlimited, whatever the override. 60 + 15 gives 75, and the
        // negative override is ignored, leaving 60.
        assertNull(Q.effectiveLimit(null, 30));
        assertEquals(Integer.valueOf(75), Q.effectiveLimit(60, 15));
        assertEquals(Integer.valueOf(60), Q.effectiveLimit(60, -10));
    }

    @Test
    public void spentAtLimitAndRemainingFlooredAtZero() {
        // Spent means used >= limit, so 30 of 30 is spent. With a null limit nothing is ever
        // spent, even at 10,000 minutes.
        assertTrue(Q.isSpent(30, 30));
        assertFalse(Q.isSpent(30, 29));
        assertFalse(Q.isSpent(null, 10_000));
        assertEquals(Integer.valueOf(20), Q.remainingMinutes(30, 10));
        // 30 - 45 would be -15, but the result is floored at 0.
        assertEquals(Integer.valueOf(0), Q.remainingMinutes(30, 45));
        assertNull(Q.remainingMinutes(null, 5));
    }

    @Test
    public void limitMustBeOneMinuteToOneDayOrUnlimited() {
        Set<String> none = Collections.emptySet();
        assertEquals(emptyList(), Q.validate(null, none));
        assertEquals(emptyList(), Q.validate(1, none));
        assertEquals(emptyList(), Q.validate(1440, none));
        // 0 and 1441 are the first values outside 1..1440; null passes as unlimited.
        assertEquals(singletonList(LIMIT_OUT_OF_RANGE), Q.validate(0, none));
        assertEquals(singletonList(LIMIT_OUT_OF_RANGE), Q.validate(1441, none));
    }

    @Test
    public void allowedPackagesAreCappedInCountAndCodePointLength() {
        assertEquals(emptyList(), Q.validate(30, packages(500)));
        assertEquals(singletonList(TOO_MANY_ALLOWED), Q.validate(30, packages(501)));
        // 256 code points in 512 UTF-16 units are allowed; two long names are one error.
        assertEquals(emptyList(), Q.validate(30, Collections.singleton("\uD83D\uDE00".repeat(256))));
        assertEquals(singletonList(ALLOWED_PACKAGE_TOO_LONG),
                Q.validate(30, new HashSet<>(Arrays.asList("a".repeat(257), "b".repeat(300)))));
        Set<String> s = packages(501);
        s.add("x".repeat(257));
        // All three problems produce one error each, always in this order: limit, count, length.
        assertEquals(Arrays.asList(LIMIT_OUT_OF_RANGE, TOO_MANY_ALLOWED, ALLOWED_PACKAGE_TOO_LONG), Q.validate(0, s));
    }

    @Test
    public void grantRequestMustBeOneMinuteToOneDay() {
        assertEquals(emptyList(), Q.validateRequest(1));
        assertEquals(emptyList(), Q.validateRequest(1440));
        // Requests share the 1..1440 range but report their own error kind.
        assertEquals(singletonList(REQUEST_OUT_OF_RANGE), Q.validateRequest(0));
        assertEquals(singletonList(REQUEST_OUT_OF_RANGE), Q.validateRequest(1441));
    }
}
