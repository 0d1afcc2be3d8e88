/*
 * Checks TrailDecimator.decimate, which thins a trail of LocationFix points. Fixes less accurate
 * than 100 m are dropped. A fix is kept only if it is at least 25 m from the last kept one and at
 * least its own accuracy away. The final fix is kept regardless of distance.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TrailDecimatorTest {
    private static final TrailDecimator D = TrailDecimator.INSTANCE;
    /** About 11.1 m of latitude. */
    private static final double STEP = 0.0001;

    private static LocationFix fix(double northSteps, double accuracy, long ts) {
        // Only the latitude moves, so the distance between two fixes is the difference in steps
        // times about 11.1 m.
        return new LocationFix(48.0 + northSteps * STEP, 11.0, accuracy, ts);
    }

    @Test
    public void dropsFixesLessAccurateThan100m() {
        LocationFix edge = fix(0, 100.0, 1);
        // 100.5 m is dropped and exactly 100.0 m is kept. A lone fix at 150 m leaves an empty
        // trail.
        assertEquals(Collections.singletonList(edge), D.decimate(Arrays.asList(fix(5, 100.5, 0), edge)));
        assertEquals(Collections.emptyList(), D.decimate(Collections.singletonList(fix(0, 150, 0))));
    }

    @Test
    public void keepsAFixOnlyWhen25mFromTheLastKeptOneAndAlwaysKeepsTheLast() {
        // 11 m steps: 0 is kept, 3 is 33 m from it, 6 is 33 m from 3, and 7 is the trail's end.
        List<LocationFix> walk = new ArrayList<>();
        for (int i = 0; i <= 7; i++) walk.add(fix(i, 5, i));
        assertEquals(Arrays.asList(walk.get(0), walk.get(3), walk.get(6), walk.get(7)), D.decimate(walk));
    }

    @Test
    public void aNoisyFixMustMoveAtLeastItsAccuracy() {
        LocationFix start = fix(0, 5, 0);
        LocationFix noisyNear = fix(4, 60, 1);   // 44 m away, 60 m accuracy: dropped
        LocationFix noisyFar = fix(6, 60, 2);    // 67 m away: kept
        LocationFix end = fix(6, 5, 3);
        // end lies 0 m from noisyFar but is kept because it closes the trail.
        assertEquals(Arrays.asList(start, noisyFar, end), D.decimate(Arrays.asList(start, noisyNear, noisyFar, end)));
    }
}
