/*
 * Decides for each location fix, and on each clock tick, whether to ignore, report, or start or
 * stop streaming; each call takes a MotionGateState and returns its decision with the next state.
 */
package org.dalvenex.app.core

import kotlin.math.max

/**
 * Movement gating policy. Pure decision logic — the state is passed in and returned,
 * so the transitions unit-test on the JVM without any `android` framework.
 */
object MotionGate {
    const val MAX_ACCURACY_M = 100.0
    const val MIN_DISPLACEMENT_M = 25.0
    const val STOP_TIMEOUT_MS = 120_000L
    const val EXPECTED_FIX_INTERVAL_MS = 5_000L

    enum class Decision { IGNORE, REPORT, START_STREAMING, STOP_STREAMING }

    fun accept(
        fix: LocationFix,
        state: MotionGateState,
    ): Pair<Decision, MotionGateState> {
        if (fix.accuracyM > MAX_ACCURACY_M) return Decision.IGNORE to state
        val last = state.lastQualifying ?: return Decision.START_STREAMING to
            MotionGateState(streaming = true, lastQualifying = fix)
        // The bar grows with fix imprecision: a 60 m-accuracy fix must move 60 m, while a 10 m fix
        // still needs 25 m.
        val threshold = max(MIN_DISPLACEMENT_M, fix.accuracyM)
        if (last.distanceM(fix) < threshold) return Decision.IGNORE to state
        // A stop keeps lastQualifying, so streaming resumes only after real displacement from that
        // fix.
        return (if (state.streaming) Decision.REPORT else Decision.START_STREAMING) to
            state.copy(streaming = true, lastQualifying = fix)
    }

    fun tick(
        nowMs: Long,
        state: MotionGateState,
    ): Pair<Decision, MotionGateState> {
        if (!state.streaming) return Decision.IGNORE to state
        val last = state.lastQualifying ?: return Decision.IGNORE to state
        // The timeout counts from the last qualifying fix, so ignored fixes never extend
        // streaming.
        if (nowMs - last.timestampMs < STOP_TIMEOUT_MS) return Decision.IGNORE to state
        return Decision.STOP_STREAMING to state.copy(streaming = false)
    }
}
