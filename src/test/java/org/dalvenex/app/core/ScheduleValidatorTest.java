/*
 * Covers ScheduleValidator. validate returns the ScheduleError kinds found in a schedule list,
 * each kind at most once and in check order. documentTooLarge measures a built PolicyDocument in
 * UTF-8 bytes against a 32,768-byte cap.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ScheduleValidatorTest {
    private static final ScheduleValidator V = ScheduleValidator.INSTANCE;
    private static final Set<Integer> WEEKDAYS = days(1, 2, 3, 4, 5);

    private static Set<Integer> days(Integer... d) {
        return new HashSet<>(Arrays.asList(d));
    }

    private static List<ScheduleError> errors(Schedule... schedules) {
        return V.validate(Arrays.asList(schedules));
    }

    private static List<ScheduleError> only(ScheduleError e) {
        return Collections.singletonList(e);
    }

    @Test
    public void validSchedulesIncludingOnesCrossingMidnightPass() {
        // 21:00 to 06:00 lasts 540 minutes, 23:50 to 00:10 lasts 20, and 0 to 1439 covers all but
        // the last minute of Sunday.
        assertEquals(Collections.emptyList(), errors(new Schedule(21 * 60, 6 * 60, WEEKDAYS),
                new Schedule(23 * 60 + 50, 10, days(6, 7)), new Schedule(0, 1439, days(7))));
    }

    @Test
    public void atMostTwentySchedules() {
        List<Schedule> list = new ArrayList<>();
        // Twenty half-hour schedules on Monday at different hours, so no two share times. The 21st
        // is distinct too, so only the count error appears.
        for (int i = 0; i < 20; i++) list.add(new Schedule(i * 60, i * 60 + 30, days(1)));
        assertEquals(Collections.emptyList(), V.validate(list));
        list.add(new Schedule(22 * 60, 23 * 60, days(1)));
        assertEquals(only(ScheduleError.TOO_MANY_SCHEDULES), V.validate(list));
    }

    @Test
    public void daysMustBeNonEmptyAndMondayToSunday() {
        assertEquals(only(ScheduleError.EMPTY_DAYS), errors(new Schedule(60, 120, Collections.emptySet())));
        // The valid day 1 beside 0 does not clear the error.
        assertEquals(only(ScheduleError.DAY_OUT_OF_RANGE), errors(new Schedule(60, 120, days(0, 1))));
        assertEquals(only(ScheduleError.DAY_OUT_OF_RANGE), errors(new Schedule(60, 120, days(8))));
    }

    @Test
    public void timesMustBeWithinTheDayAndThenSkipTheLengthChecks() {
        // Valid times are 0..1439, so 1440 and -1 fail. Once a time fails, no length error is
        // added on top.
        assertEquals(only(ScheduleError.TIME_OUT_OF_RANGE), errors(new Schedule(0, 1440, WEEKDAYS)));
        assertEquals(only(ScheduleError.TIME_OUT_OF_RANGE), errors(new Schedule(-1, 60, WEEKDAYS)));
    }

    @Test
    public void lengthMustBeNonZeroAndAtLeastFifteenMinutesAcrossMidnightToo() {
        // Zero length has its own kind, separate from TOO_SHORT.
        assertEquals(only(ScheduleError.ZERO_LENGTH), errors(new Schedule(600, 600, WEEKDAYS)));
        assertEquals(only(ScheduleError.TOO_SHORT), errors(new Schedule(600, 614, WEEKDAYS)));
        // 23:55 to 00:05 wraps: 5 - 1435 + 1440 = 10 minutes, under the 15-minute minimum that 600
        // to 615 just meets.
        assertEquals(only(ScheduleError.TOO_SHORT), errors(new Schedule(23 * 60 + 55, 5, WEEKDAYS)));
        assertEquals(Collections.emptyList(), errors(new Schedule(600, 615, WEEKDAYS)));
    }

    @Test
    public void aDaySetTwiceForTheSameTimesIsADuplicate() {
        // Both have 60 to 120 and both include day 2, so day 2 is set twice.
        assertEquals(only(ScheduleError.DUPLICATE_DAYS),
                errors(new Schedule(60, 120, days(1, 2)), new Schedule(60, 120, days(2, 3))));
        // A different day or a different end time is not a duplicate.
        assertEquals(Collections.emptyList(),
                errors(new Schedule(60, 120, days(1)), new Schedule(60, 120, days(2)), new Schedule(60, 130, days(1))));
    }

    @Test
    public void eachKindIsReportedOnceInCheckOrder() {
        // The second empty-days schedule adds nothing new, so EMPTY_DAYS appears once, ahead of
        // the time error.
        assertEquals(Arrays.asList(ScheduleError.EMPTY_DAYS, ScheduleError.TIME_OUT_OF_RANGE),
                errors(new Schedule(60, 120, Collections.emptySet()), new Schedule(60, 2000, days(1)),
                        new Schedule(60, 120, Collections.emptySet())));
    }

    // ───── documentTooLarge ─────

    private static PolicyDocument withPackages(String unit) {
        // An insertion-ordered set of 200 names, each 100 units plus "." and an index. With 'é'
        // each name costs 200 bytes before its suffix.
        Set<String> packages = new LinkedHashSet<>();
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 100; i++) name.append(unit);
        for (int i = 0; i < 200; i++) packages.add(name + "." + i);
        return new PolicyDocument(Collections.singletonList(new Schedule(60, 120, days(1))), packages, 60,
                Collections.emptySet(), Collections.emptySet(), null);
    }

    @Test
    public void documentSizeIsCountedInUtf8Bytes() {
        // About 21,000 characters either way; only the two-byte letters pass 32,768 bytes.
        assertFalse(V.documentTooLarge(withPackages("a")));
        assertTrue(V.documentTooLarge(withPackages("é")));
    }
}
