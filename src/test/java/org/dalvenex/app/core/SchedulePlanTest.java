/*
 * Checks SchedulePlan over Schedule values that hold minutes from midnight and day numbers 1
 * (Monday) to 7 (Sunday). activeAt tells whether any schedule covers a moment. nextBoundary gives
 * the next moment the active state changes. Touching or overlapping schedules merge into one
 * period, so edges inside it are not boundaries. An overnight schedule belongs to the day it
 * starts on.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SchedulePlanTest {
    private static final SchedulePlan P = SchedulePlan.INSTANCE;
    private static final int MON = 1, FRI = 5, SAT = 6;
    private static final Set<Integer> ALL_DAYS = days(1, 2, 3, 4, 5, 6, 7);

    private static Set<Integer> days(Integer... d) {
        return new HashSet<>(Arrays.asList(d));
    }

    private static Schedule s(int startH, int startM, int endH, int endM, Set<Integer> days) {
        // Converts hours and minutes to minutes from midnight. s(21, 0, 6, 0, ...) gives 1260 to
        // 360, and an end below the start means the schedule runs overnight.
        return new Schedule(startH * 60 + startM, endH * 60 + endM, days);
    }

    /** 2024-05-10 is a Friday; day 11 is Saturday, 13 Monday. */
    private static LocalDateTime may(int day, int h, int m) {
        return LocalDateTime.of(2024, 5, day, h, m);
    }

    // ───── activeAt ─────

    @Test
    public void sameDayScheduleRunsFromStartUpToEndOnItsDaysOnly() {
        List<Schedule> l = Collections.singletonList(s(9, 0, 17, 0, days(FRI)));
        // The start is inclusive and the end exclusive, so 16:59 is active and 17:00 is not.
        assertTrue(P.activeAt(l, may(10, 9, 0)));
        assertTrue(P.activeAt(l, may(10, 16, 59)));
        assertFalse(P.activeAt(l, may(10, 17, 0)));
        assertFalse(P.activeAt(l, may(10, 8, 59)));
        assertFalse(P.activeAt(l, may(11, 12, 0)));
    }

    @Test
    public void overnightScheduleSpillsIntoTheNextDay() {
        List<Schedule> l = Collections.singletonList(s(21, 0, 6, 0, days(FRI)));
        assertTrue(P.activeAt(l, may(10, 22, 0)));
        // Friday's schedule covers Saturday until 05:59 because it started on Friday.
        assertTrue(P.activeAt(l, may(11, 5, 59)));
        assertFalse(P.activeAt(l, may(11, 6, 0)));
        assertFalse(P.activeAt(l, may(10, 5, 0)));   // Thursday's night is not scheduled
        // Saturday's own night is not listed in its days.
        assertFalse(P.activeAt(l, may(11, 22, 0)));
    }

    @Test
    public void sundayNightSpillsIntoMondayAndEmptySchedulesNeverRun() {
        List<Schedule> l = Arrays.asList(s(22, 0, 7, 0, days(7)), s(12, 0, 12, 0, ALL_DAYS));
        // The Sunday 22:00 to 07:00 schedule wraps from the end of the week into Monday the 13th.
        assertTrue(P.activeAt(l, may(13, 6, 0)));
        // A 12:00 to 12:00 schedule is never active, even on all seven days.
        assertFalse(P.activeAt(l, may(13, 12, 0)));
    }

    // ───── nextBoundary ─────

    @Test
    public void whileIdleTheNextBoundaryIsTheNextStartEvenDaysAhead() {
        List<Schedule> l = Collections.singletonList(s(8, 0, 9, 0, days(MON)));
        // From Friday noon, the next start is Monday 08:00, three days ahead.
        assertEquals(may(13, 8, 0), P.nextBoundary(l, may(10, 12, 0)));
    }

    @Test
    public void whileRunningTheNextBoundaryIsTheEnd() {
        List<Schedule> l = Collections.singletonList(s(21, 0, 6, 0, days(FRI)));
        // Inside the overnight run, before or after midnight, the next change is its end at
        // Saturday 06:00.
        assertEquals(may(11, 6, 0), P.nextBoundary(l, may(10, 23, 0)));
        assertEquals(may(11, 6, 0), P.nextBoundary(l, may(11, 2, 0)));
    }

    @Test
    public void aBoundaryAtNowHasAlreadyPassed() {
        List<Schedule> l = Collections.singletonList(s(21, 0, 6, 0, days(FRI)));
        // At 21:00 the schedule is already active, so its start is not in the future and the end
        // comes next.
        assertEquals(may(11, 6, 0), P.nextBoundary(l, may(10, 21, 0)));
    }

    @Test
    public void touchingOrOverlappingSchedulesFormOnePeriod() {
        List<Schedule> l = Arrays.asList(s(20, 0, 22, 0, days(FRI)), s(22, 0, 23, 0, days(FRI)),
                s(21, 0, 21, 30, days(FRI)));
        // 20:00 to 22:00 touches 22:00 to 23:00, and 21:00 to 21:30 sits inside, so the merged
        // period runs 20:00 to 23:00. 21:30 and 22:00 are skipped.
        assertEquals(may(10, 23, 0), P.nextBoundary(l, may(10, 20, 30)));
    }

    @Test
    public void noBoundaryWithoutRunnableSchedulesOrWhenTheWholeWeekIsCovered() {
        // An empty list, an empty span, two halves covering the whole week, and day numbers 0 and
        // 8 that never run all leave nothing to change.
        assertNull(P.nextBoundary(Collections.emptyList(), may(10, 12, 0)));
        assertNull(P.nextBoundary(Collections.singletonList(s(12, 0, 12, 0, ALL_DAYS)), may(10, 12, 0)));
        assertNull(P.nextBoundary(Arrays.asList(s(0, 0, 12, 0, ALL_DAYS), s(12, 0, 0, 0, ALL_DAYS)), may(10, 12, 0)));
        assertNull(P.nextBoundary(Collections.singletonList(s(8, 0, 9, 0, days(0, 8))), may(10, 12, 0)));
    }
}
