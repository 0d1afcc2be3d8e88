/*
 * Tests the history paging reducer, day grouping and fix distance. A caller requests pages while
 * shouldRequestNextPage is true and feeds each PageResult to reduce, which appends points, adopts
 * the next cursor, counts pages and sets the phase. DayGroups.group buckets fixes by local
 * calendar day, and distanceM measures the distance between two fixes.
 */
package org.dalvenex.app.core;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;

import org.dalvenex.app.core.HistoryPaging.PageResult;
import org.dalvenex.app.core.HistoryPaging.Phase;
import org.dalvenex.app.core.HistoryPaging.State;
import org.dalvenex.app.core.HistoryPaging.StopReason;
import org.junit.Test;

public class HistoryTest {
    private static final HistoryPaging P = HistoryPaging.INSTANCE;
    private static final LocationFix A = new LocationFix(1, 1, 5, 1);
    private static final LocationFix B = new LocationFix(2, 2, 5, 2);
    /**
     * C1 and C2 differ in both fields.
     */
    private static final HistoryCursor C1 = new HistoryCursor("2024-01-02", 10);
    private static final HistoryCursor C2 = new HistoryCursor("2024-01-01", 5);

    /** Loading, with point A and cursor C1 after {@code pages} pages. */
    private static State at(int pages) {
        // The State fields are points, cursor, phase and pages loaded.
        return new State(singletonList(A), C1, Phase.Loading.INSTANCE, pages);
    }

    private static PageResult page(HistoryCursor next) {
        return new PageResult.Page(singletonList(B), next);
    }

    private static Phase stopped(StopReason r) {
        return new Phase.Stopped(r);
    }

    @Test
    public void onlyIdleAndLoadingWantAnotherPage() {
        assertTrue(P.shouldRequestNextPage(new State()));
        assertTrue(P.shouldRequestNextPage(at(1)));
        assertFalse(P.shouldRequestNextPage(new State(asList(), C1, Phase.Complete.INSTANCE, 1)));
        assertFalse(P.shouldRequestNextPage(new State(asList(), C1, stopped(StopReason.PageCap.INSTANCE), 1)));
    }

    @Test
    public void advancingPageAppendsPointsAndKeepsLoading() {
        // From the default state, the first page supplies both the points and the cursor, and the
        // count becomes 1.
        assertEquals(new State(singletonList(B), C1, Phase.Loading.INSTANCE, 1), P.reduce(new State(), page(C1)));
        // New points are appended after the existing ones.
        assertEquals(new State(asList(A, B), C2, Phase.Loading.INSTANCE, 2), P.reduce(at(1), page(C2)));
    }

    @Test
    public void nullNextCompletesEvenOnTheCappedPage() {
        // The page count still rises on completion, from 3 to 4.
        assertEquals(new State(asList(A, B), null, Phase.Complete.INSTANCE, 4), P.reduce(at(3), page(null)));
        // A single-page history (null cursor in, null cursor out) is complete, not "not advancing".
        assertEquals(Phase.Complete.INSTANCE, P.reduce(new State(), page(null)).getPhase());
        // At 199 pages the next page is the 200th, which hits the cap, yet a null cursor still
        // yields Complete rather than PageCap.
        assertEquals(new State(asList(A, B), null, Phase.Complete.INSTANCE, 200), P.reduce(at(199), page(null)));
    }

    @Test
    public void repeatedCursorStopsButKeepsThePoints() {
        // The new cursor is a different instance with equal fields, so comparison is by value. B
        // is still appended and the page still counted, and this stop outranks the cap on the
        // 200th page.
        assertEquals(new State(asList(A, B), C1, stopped(StopReason.CursorNotAdvancing.INSTANCE), 200),
                P.reduce(at(199), page(new HistoryCursor("2024-01-02", 10))));
    }

    @Test
    public void twoHundredthAdvancingPageStopsAtTheCap() {
        // The 199th advancing page keeps loading; only the 200th stops.
        assertEquals(Phase.Loading.INSTANCE, P.reduce(at(198), page(C2)).getPhase());
        assertEquals(new State(asList(A, B), C2, stopped(StopReason.PageCap.INSTANCE), 200), P.reduce(at(199), page(C2)));
    }

    @Test
    public void failuresChangeOnlyThePhase() {
        Object[][] cases = {
                {PageResult.NotPermitted.INSTANCE, StopReason.NotPermitted.INSTANCE},
                {PageResult.SharingPaused.INSTANCE, StopReason.SharingPaused.INSTANCE},
                {PageResult.BadCursor.INSTANCE, StopReason.BadCursor.INSTANCE},
                {new PageResult.Transport("timeout"), new StopReason.Transport("timeout")},
                {new PageResult.Failed("500"), new StopReason.Failed("500")},
        };
        for (Object[] c : cases) {
            // Each failure maps to the matching StopReason with the same message, while points,
            // cursor and the count of 7 stay unchanged.
            assertEquals(new State(singletonList(A), C1, stopped((StopReason) c[1]), 7), P.reduce(at(7), (PageResult) c[0]));
        }
    }

    @Test
    public void fixesGroupByLocalDayNewestFirstInInputOrder() {
        ZoneId ny = ZoneId.of("America/New_York");
        // On this day clocks jump forward, so the local day is 23 hours long.
        ZonedDateTime day10 = ZonedDateTime.of(2024, 3, 10, 0, 0, 0, 0, ny); // DST starts that day
        ZonedDateTime day11 = day10.plusDays(1);
        LocationFix morning = fixAt(day10.plusHours(8));
        // 23:30 EDT is 03:30 UTC the next day, so grouping must use the zone, not UTC.
        LocationFix late = fixAt(day10.withHour(23).withMinute(30)); // already the 11th in UTC
        LocationFix next = fixAt(day11.plusMinutes(10));
        // Each key is the epoch millis of the zone's local midnight. Days are ordered newest
        // first, and within a day fixes keep input order, so late comes before morning.
        assertEquals(asList(new LocationDay(day11.toInstant().toEpochMilli(), singletonList(next)),
                        new LocationDay(day10.toInstant().toEpochMilli(), asList(late, morning))),
                DayGroups.INSTANCE.group(asList(late, next, morning), ny));
        assertTrue(DayGroups.INSTANCE.group(Collections.emptyList(), ny).isEmpty());
    }

    private static LocationFix fixAt(ZonedDateTime t) {
        return new LocationFix(0, 0, 5, t.toInstant().toEpochMilli());
    }

    @Test
    public void distanceIsHaversineOnMeanEarthRadius() {
        LocationFix origin = new LocationFix(0, 0, 5, 0);
        assertEquals(0, origin.distanceM(origin), 1e-9);
        // 6_371_000 m × π/180 ≈ 111_195 m per degree.
        assertEquals(111_195, origin.distanceM(new LocationFix(1, 0, 5, 0)), 1);
        // Antipodal points on the equator are half the circumference, π × R, apart.
        assertEquals(Math.PI * 6_371_000, origin.distanceM(new LocationFix(0, 180, 5, 0)), 1e-3);
    }
}
