package org.dalvenex.app.core

import kotlin.math.max

/**
 * UI-layer PIN brute-force lockout. Locks the PIN *screen* on repeated wrong
 * guesses. Pure logic so the thresholds and backoff are unit-tested on the JVM.
 */
object PinLockout {
    const val THRESHOLD = 5
    const val BASE_LOCKOUT_MS = 30_000L
    const val CAP_MS = 30L * 60 * 1000

    /** Smallest shift at which the backoff reaches [CAP_MS]; larger exponents clamp to the cap. */
    internal val CAP_EXPONENT: Int = run {
        var exp = 0
        // 30 000 shl 5 = 960 000 is below the 1 800 000 cap and shl 6 is not, so this yields 6.
        while (BASE_LOCKOUT_MS shl exp < CAP_MS) exp++
        exp
    }

    /** Apply a failed attempt at [nowMs]. Below [THRESHOLD] only the count grows;
     *  at/over it the screen locks with exponential backoff, capped. */
    fun afterFailure(
        state: PinLockoutState,
        nowMs: Long,
    ): PinLockoutState {
        val failed = state.failedAttempts + 1
        // Below the threshold, any earlier lock deadline is kept unchanged.
        if (failed < THRESHOLD) return state.copy(failedAttempts = failed)
        // The 5th failure locks 30 s, the 6th 60 s, the 10th 960 s, and the 11th onward 30 min.
        val exp = failed - THRESHOLD
        // Clamp the exponent so the shift never overflows past the cap.
        val shifted = if (exp >= CAP_EXPONENT) CAP_MS else {
                BASE_LOCKOUT_MS shl exp
            }
        // Each failure sets a fresh deadline from nowMs.
        return PinLockoutState(failed, nowMs + shifted)
    }

    /** A correct PIN fully clears the lockout. */
    fun afterSuccess(): PinLockoutState = PinLockoutState.initial

    fun isLocked(
        state: PinLockoutState,
        nowMs: Long,
    ): Boolean = state.lockedUntilEpochMs?.let { nowMs < it } ?: false

    /** Milliseconds until the lockout ends, 0 when unlocked. */
    fun remainingMs(
        state: PinLockoutState,
        nowMs: Long,
    ): Long = state.lockedUntilEpochMs?.let { max(0L, it - nowMs) } ?: 0L
}
