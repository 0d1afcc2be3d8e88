package org.dalvenex.app.core

import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Checks an edited policy before it is saved, so that what the organizer saves is what
 * [PolicyDocument.parse] accepts on the child device.
 */
object ScheduleValidator {

    /** Same cap as [PolicyDocument.parse]. */
    const val MAX_SCHEDULES = 20

    /** Shortest downtime worth enforcing, in minutes. */
    const val MIN_DURATION_MINUTES = 15

    private const val MINUTES_PER_DAY = 24 * 60

    /**
     * Returns the failures (empty == valid), each kind at most once, in the order found: the
     * schedule count first, then the schedules one by one (days, then times, then length), then
     * repeats across schedules.
     *
     *  - TOO_MANY_SCHEDULES: more than [MAX_SCHEDULES].
     *  - EMPTY_DAYS: a schedule with no day.
     *  - DAY_OUT_OF_RANGE: a day outside 1..7 (Monday..Sunday).
     *  - TIME_OUT_OF_RANGE: a start or end outside 0..1439, i.e. not an "HH:MM" from 00:00 to
     *    23:59. The length checks are skipped for that schedule.
     *  - ZERO_LENGTH: start equal to end.
     *  - TOO_SHORT: shorter than [MIN_DURATION_MINUTES]; a schedule may cross midnight, so
     *    23:50–00:10 lasts 20 minutes.
     *  - DUPLICATE_DAYS: two schedules with the same start and end that share a day, so that day
     *    is set twice.
     */
    fun validate(schedules: List<Schedule>): List<ScheduleError> {
        val errors = LinkedHashSet<ScheduleError>()
        if (schedules.size > MAX_SCHEDULES) errors.add(ScheduleError.TOO_MANY_SCHEDULES)
        for (s in schedules) {
            if (s.days.isEmpty()) errors.add(ScheduleError.EMPTY_DAYS)
            if (s.days.any { it !in 1..7 }) errors.add(ScheduleError.DAY_OUT_OF_RANGE)
            if (s.startMinutes !in 0 until MINUTES_PER_DAY || s.endMinutes !in 0 until MINUTES_PER_DAY) {
                errors.add(ScheduleError.TIME_OUT_OF_RANGE)
                continue
            }
            val duration = (s.endMinutes - s.startMinutes + MINUTES_PER_DAY) % MINUTES_PER_DAY
            if (duration == 0) {
                errors.add(ScheduleError.ZERO_LENGTH)
            } else if (duration < MIN_DURATION_MINUTES) {
                errors.add(ScheduleError.TOO_SHORT)
            }
        }
        val seen = HashSet<Triple<Int, Int, Int>>()
        for (s in schedules) {
            for (day in s.days) {
                if (!seen.add(Triple(s.startMinutes, s.endMinutes, day))) {
                    errors.add(ScheduleError.DUPLICATE_DAYS)
                }
            }
        }
        return errors.toList()
    }

    /**
     * True when the document, written in the form [PolicyDocument.parse] reads, exceeds
     * [PolicyDocument.MAX_BYTES] UTF-8 bytes, so the device would reject it.
     */
    fun documentTooLarge(document: PolicyDocument): Boolean =
        toJson(document).toByteArray(Charsets.UTF_8).size > PolicyDocument.MAX_BYTES

    private fun toJson(document: PolicyDocument): String {
        val schedules = JSONArray()
        for (s in document.schedules) {
            schedules.put(
                JSONObject()
                    .put("start", hhMm(s.startMinutes))
                    .put("end", hhMm(s.endMinutes))
                    .put("days", JSONArray(s.days.sorted())),
            )
        }
        val android = JSONObject()
            .put("blocked_packages", JSONArray(document.blockedPackages.toList()))
            .put("allowed_packages", JSONArray(document.allowedPackages.toList()))
            .put("blocked_domains", JSONArray(document.blockedDomains.toList()))
        val root = JSONObject()
            .put("schedules", schedules)
            .put("app_rules", JSONObject().put("android", android))
        document.dailyLimitMinutes?.let { root.put("daily_limit_minutes", it) }
        document.maxVolume?.let { root.put("max_volume", it) }
        return root.toString()
    }

    // Locale.ROOT keeps the digits ASCII, as the parser requires.
    private fun hhMm(minutes: Int): String =
        String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60)
}
