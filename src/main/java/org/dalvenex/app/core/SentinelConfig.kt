package org.dalvenex.app.core

import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The protection configuration: a window plus toggles. Owns which shields are
 * allowed to be up at a given instant.
 *
 * Invariants:
 *   - Window: the shield is up ONLY while [window] contains `now` AND protection is enabled.
 *     Outside the window nothing is up.
 *   - Pause: a timed/indefinite pause turns the shield off until [pausedUntilEpochMs] passes
 *     (Long.MAX_VALUE = indefinite). The window itself is never altered by a pause.
 */
data class SentinelConfig(
    val isEnabled: Boolean,
    val window: GuardWindow,
    /** Epoch ms through which protection is paused; null = not paused; Long.MAX_VALUE = indefinite. */
    val pausedUntilEpochMs: Long? = null,
) {
    val isIndefinitelyPaused: Boolean get() = pausedUntilEpochMs == Long.MAX_VALUE

    /** Auto-resume: once the timed window has lapsed, treat as not paused. */
    fun clearingExpiredPause(nowEpochMs: Long): SentinelConfig =
        if (pausedUntilEpochMs != null && pausedUntilEpochMs <= nowEpochMs)
            /**
             * A pause ending exactly at now counts as lapsed. An indefinite pause (Long.MAX_VALUE)
             * is never cleared here.
             */
            copy(pausedUntilEpochMs = null)
        else this

    /** Shields are effective only when inside the window, enabled, and not paused right now. */
    fun shieldsShouldBeUp(now: LocalDateTime, nowEpochMs: Long): Boolean {
        // The strict < lets shields come back at the exact millisecond the pause ends.
        val pausedNow = pausedUntilEpochMs != null && nowEpochMs < pausedUntilEpochMs
        // serviceShouldRun skips the pause check, so a paused service keeps running with shields
        // down.
        return isEnabled && !pausedNow && window.contains(now)
    }

    /** The service must run iff the user wants protection and `now` is inside the guard window. */
    fun serviceShouldRun(now: LocalDateTime): Boolean =
        isEnabled && window.contains(now)

    /**
     * The Long multiply avoids Int overflow, e.g. 30 minutes adds 1,800,000 ms. Zero or negative
     * minutes give a pause that has already lapsed.
     */
    fun pausing(minutes: Int, nowEpochMs: Long): SentinelConfig =
        copy(pausedUntilEpochMs = nowEpochMs + minutes * 60_000L)

    /** "Until morning" — resumes at the end of the current (or next) window, window untouched. */
    fun pausedUntilMorning(from: LocalDateTime, zone: ZoneId): SentinelConfig =
        copy(
            pausedUntilEpochMs = window.nextEnd(from).atZone(zone).toInstant().toEpochMilli(),
        )

    fun pausedIndefinitely(): SentinelConfig =
        copy(pausedUntilEpochMs = Long.MAX_VALUE)

    /**
     * Clears only the pause; isEnabled and window stay unchanged.
     */
    fun resuming(): SentinelConfig = copy(pausedUntilEpochMs = null)

    companion object {
        /** Fresh install: OFF, bedtime-style window (starts 21:00, ends 06:00 — overnight span). */
        val initial = SentinelConfig(isEnabled = false, window = GuardWindow(21 * 60, 6 * 60))
    }
}
