package org.dalvenex.app.core

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * When a child's schedules (downtimes) are in force. Days are numbered as in java.time.DayOfWeek
 * (1 = Monday … 7 = Sunday) and times are minutes after midnight, as in [Schedule].
 *
 * A schedule runs from its start on each of its days up to (not including) its end. An end at or
 * before the start crosses midnight and falls on the next day, so 21:00–06:00 on Friday runs from
 * Friday 21:00 to Saturday 06:00. A schedule whose start equals its end never runs, like an empty
 * [GuardWindow].
 */
object SchedulePlan {

    private const val MINUTES_PER_DAY = 24 * 60

    /** True when at least one schedule is running at [now]. */
    fun activeAt(schedules: List<Schedule>, now: LocalDateTime): Boolean {
        val minute = now.hour * 60 + now.minute
        val today = now.dayOfWeek.value
        // The previous weekday, wrapping Monday (1) back to Sunday (7).
        val yesterday = if (today == 1) 7 else today - 1
        return schedules.any { s ->
            when {
                s.startMinutes == s.endMinutes -> false
                s.startMinutes < s.endMinutes ->
                    today in s.days && minute >= s.startMinutes && minute < s.endMinutes
                // Crossing midnight: the evening part belongs to today's schedule day and the
                // morning part to yesterday's.
                else -> (today in s.days && minute >= s.startMinutes) ||
                    (yesterday in s.days && minute < s.endMinutes)
            }
        }
    }

    /**
     * The next moment strictly after [now] at which [activeAt] changes: a start when nothing is
     * running, otherwise the end of the running period. Back-to-back or overlapping schedules
     * form one period, so a start or end inside it is not a boundary. Null when there is none,
     * i.e. with no running schedules at all or with schedules that cover the whole week.
     */
    fun nextBoundary(schedules: List<Schedule>, now: LocalDateTime): LocalDateTime? {
        val candidates = sortedSetOf<LocalDateTime>()
        val today = now.toLocalDate()
        // Schedules repeat weekly, so a change of state, if any, comes within eight days. The day
        // before today contributes the end of a period that crossed midnight.
        for (offset in -1L..8L) {
            val date = today.plusDays(offset)
            for (s in schedules) {
                if (s.startMinutes == s.endMinutes || date.dayOfWeek.value !in s.days) continue
                val start = at(date, s.startMinutes)
                val endDate = if (s.endMinutes <= s.startMinutes) date.plusDays(1) else date
                candidates.add(start)
                candidates.add(at(endDate, s.endMinutes))
            }
        }
        return candidates.firstOrNull { t ->
            t.isAfter(now) && activeAt(schedules, t) != activeAt(schedules, t.minusMinutes(1))
        }
    }

    private fun at(date: LocalDate, minutes: Int): LocalDateTime =
        date.atStartOfDay().plusMinutes(minutes.toLong().coerceIn(0L, MINUTES_PER_DAY.toLong()))
}
