/*
 * Holds a daily time window as minutes since midnight; an end before the start wraps past
 * midnight, and equal ends mean an empty window.
 */
package org.dalvenex.app.core

import java.time.LocalDateTime

data class GuardWindow(
    val startMinutes: Int,
    val endMinutes: Int,
) {
    /**
     * Example: 22:00 to 06:00 is 1320 to 360, giving (360 - 1320 + 1440) % 1440 = 480 minutes.
     */
    val durationMinutes: Int
        get() = (endMinutes - startMinutes + MINUTES_PER_DAY) % MINUTES_PER_DAY

    fun contains(now: LocalDateTime): Boolean {
        if (startMinutes == endMinutes) return false
        val currentMinutes = (now.hour * 60) + now.minute
        return if (startMinutes < endMinutes) {
            currentMinutes in startMinutes until endMinutes
        } else {
            // Window wraps past midnight
            currentMinutes >= startMinutes || currentMinutes < endMinutes
        }
    }

    fun nextEnd(after: LocalDateTime): LocalDateTime {
        val todayEnd = after.toLocalDate().atStartOfDay().plusMinutes(endMinutes.toLong())
        // An end exactly equal to after rolls to the next day.
        return if (todayEnd.isAfter(after)) {
            todayEnd
        } else {
            todayEnd.plusDays(1)
        }
    }

    private companion object {
        const val MINUTES_PER_DAY = 24 * 60
    }
}
