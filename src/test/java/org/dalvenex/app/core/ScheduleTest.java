/*
 * Tests GuardWindow, a daily minute range with an inclusive start and exclusive end that may wrap
 * past midnight, and the schedules PolicyDocument.parse reads from JSON. Times are strict HH:MM
 * values turned into minutes, and day lists and key sets are checked exactly. Any bad schedule
 * rejects the whole document.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class ScheduleTest {
    private static LocalDateTime at(int h, int m) {
        // Every probe falls 30 seconds into its minute, so at(17, 0) is 17:00:30, already past a
        // 17:00 end.
        return LocalDateTime.of(2024, 5, 10, h, m, 30);
    }

    @Test
    public void sameDayWindowIncludesStartAndExcludesEnd() {
        GuardWindow w = new GuardWindow(9 * 60, 17 * 60);
        assertTrue(w.contains(at(9, 0)) && w.contains(at(16, 59)));
        assertFalse(w.contains(at(17, 0)) || w.contains(at(8, 59)));
    }

    @Test
    public void windowMayWrapPastMidnight() {
        GuardWindow w = new GuardWindow(22 * 60, 6 * 60);
        assertTrue(w.contains(at(22, 0)) && w.contains(at(0, 0)) && w.contains(at(5, 59)));
        assertFalse(w.contains(at(6, 0)) || w.contains(at(21, 59)) || w.contains(at(12, 0)));
        // Wrapped: 1440 - 1320 + 360 = 480. Plain: 1020 - 540 = 480.
        assertEquals(480, new GuardWindow(1320, 360).getDurationMinutes());
        assertEquals(480, new GuardWindow(540, 1020).getDurationMinutes());
    }

    @Test
    public void equalBoundsAreAnEmptyWindow() {
        GuardWindow w = new GuardWindow(600, 600);
        assertFalse(w.contains(at(10, 0)) || w.contains(at(3, 0)));
        // Equal bounds give a length of 0, not a full 1440-minute day.
        assertEquals(0, w.getDurationMinutes());
    }

    @Test
    public void nextEndIsTodayOnlyWhileStillAhead() {
        GuardWindow w = new GuardWindow(22 * 60, 6 * 60);
        LocalDateTime today6 = LocalDateTime.of(2024, 5, 10, 6, 0);
        // One second before 06:00 the end is still today; at exactly 06:00 or later it moves to
        // tomorrow.
        assertEquals(today6, w.nextEnd(today6.minusSeconds(1)));
        assertEquals(today6.plusDays(1), w.nextEnd(today6));
        assertEquals(today6.plusDays(1), w.nextEnd(at(23, 0)));
    }

    // Schedules as read from a policy document.

    private static PolicyDocument doc(String... schedules) {
        // The schedules go between the two required keys, so only schedule content decides
        // acceptance.
        return PolicyDocument.Companion.parse("{\"schedules\":[" + String.join(",", schedules) + "],\"app_rules\":{}}");
    }

    private static String sched(String start, String end, String days) {
        return "{\"start\":\"" + start + "\",\"end\":\"" + end + "\",\"days\":" + days + "}";
    }

    @Test
    public void scheduleTimesAreHhMmInMinutesAndMayCrossMidnight() {
        // 07:45 becomes 465, 23:59 becomes 1439 and 22:00 becomes 1320. An end of 00:00 becomes 0,
        // below the start, which marks an overnight schedule.
        assertEquals(Arrays.asList(new Schedule(465, 1439, new HashSet<>(Arrays.asList(1, 7))),
                        new Schedule(1320, 0, Collections.singleton(3))),
                doc(sched("07:45", "23:59", "[1,7]"), sched("22:00", "00:00", "[3]")).getSchedules());
    }

    @Test
    public void badTimesRejectTheWholeDocument() {
        // Hour 24, minute 60, a one-digit hour, an extra digit and a wrong separator all reject.
        // The valid schedule placed first does not save the document.
        for (String t : new String[] {"24:00", "07:60", "7:45", "07:450", "07-45", "\u0660\u0667:45"}) {
            assertNull(t, doc(sched("01:00", "02:00", "[1]"), sched(t, "09:00", "[1]")));
        }
        assertNull(doc(sched("08:00", "08:00", "[1]"))); // empty span
    }

    @Test
    public void daysAreOneToSevenDistinctAndNonEmpty() {
        assertNotNull(doc(sched("08:00", "09:00", "[1,2,3,4,5,6,7]")));
        // The repeated 1 is rejected rather than merged. A string day, a fractional day and eight
        // entries reject too.
        for (String days : new String[] {"[]", "[0]", "[8]", "[1,1]", "[\"1\"]", "[1.5]", "[1,2,3,4,5,6,7,1]"}) {
            assertNull(days, doc(sched("08:00", "09:00", days)));
        }
    }

    @Test
    public void scheduleKeysAreExactAndCountIsCappedAtTwenty() {
        // A missing days key and an extra note key each reject.
        assertNull(doc("{\"start\":\"08:00\",\"end\":\"09:00\"}"));
        assertNull(doc("{\"start\":\"08:00\",\"end\":\"09:00\",\"days\":[1],\"note\":\"x\"}"));
        String one = sched("08:00", "09:00", "[1]");
        // Twenty identical schedules are accepted here, so this parse checks count and shape but
        // not duplicate days.
        assertEquals(20, doc(Collections.nCopies(20, one).toArray(new String[0])).getSchedules().size());
        assertNull(doc(Collections.nCopies(21, one).toArray(new String[0])));
    }
}
