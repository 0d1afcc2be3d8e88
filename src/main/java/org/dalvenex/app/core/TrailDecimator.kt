package org.dalvenex.app.core

import kotlin.math.max

/**
 * Thins a location trail for display, with the same thresholds that gate live reporting
 * ([MotionGate]): many fetched fixes come down to the ones that show real movement.
 *
 * Rules, applied in the input order (so a newest-first page works as well as an oldest-first one):
 *  - a fix less accurate than [MotionGate.MAX_ACCURACY_M] is dropped;
 *  - the first accurate fix is kept;
 *  - a later fix is kept only when it lies at least max([MotionGate.MIN_DISPLACEMENT_M], its own
 *    accuracy) from the last kept fix, so jitter around one place collapses to one point;
 *  - the last accurate fix is always kept, so the trail ends where the device was last seen.
 */
object TrailDecimator {

    fun decimate(points: List<LocationFix>): List<LocationFix> {
        val accurate = points.filter { it.accuracyM <= MotionGate.MAX_ACCURACY_M }
        if (accurate.size <= 2) return accurate
        val kept = ArrayList<LocationFix>()
        for (fix in accurate) {
            val last = kept.lastOrNull()
            if (last == null || last.distanceM(fix) >= max(MotionGate.MIN_DISPLACEMENT_M, fix.accuracyM)) {
                kept.add(fix)
            }
        }
        val end = accurate.last()
        if (kept.last() !== end) kept.add(end)
        return kept
    }
}
