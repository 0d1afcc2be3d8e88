/*
 * Converts a schedule draft into a map of plain values (booleans, ints, lists and int arrays) that
 * saved instance state can hold, and reads it back. draftToMap writes the format and draftFromMap
 * reads it, so the two must change together.
 */
@file:JvmName("DraftState")

package app.state

import app.onboarding.ScheduleDraft
import org.dalvenex.app.core.Schedule

/** [draft] as a map of plain values that a saved instance state can hold (see draftFromMap). */
fun draftToMap(draft: ScheduleDraft?): Map<String, Any?> {
    // A null draft is stored as present=false, so that draftFromMap gives null back.
    if (draft == null) return mapOf("present" to false)
    // Each schedule becomes an int array of start, end and then the sorted days: 21:00–06:00 on
    // Friday and Saturday becomes [1260, 360, 5, 6].
    return mapOf(
        "present" to true,
        "schedules" to ArrayList(draft.schedules.map { s -> intArrayOf(s.startMinutes, s.endMinutes, *s.days.sorted().toIntArray()) }),
        "blocked" to ArrayList(draft.selectedApps),
        "limit" to draft.dailyLimitMinutes,
        "allowed" to ArrayList(draft.allowedPackages),
        "domains" to ArrayList(draft.webDomains),
        "volume" to draft.percentLimit,
        "dirty" to draft.dirty,
    )
}

/** The draft that [draftToMap] wrote, or null for none. */
@Suppress("UNCHECKED_CAST")
fun draftFromMap(map: Map<String, Any?>): ScheduleDraft? {
    if (map["present"] != true) return null
    // Positions 0 and 1 hold start and end, and every value after them is a day, so [1260, 360, 5,
    // 6] becomes Schedule(1260, 360, {5, 6}).
    val schedules = (map["schedules"] as List<IntArray>).map { a -> Schedule(a[0], a[1], a.drop(2).toSet()) }
    return ScheduleDraft(
        schedules.toMutableList(),
        (map["blocked"] as List<String>).toMutableSet(),
        map["limit"] as Int?,
        (map["allowed"] as List<String>).toMutableSet(),
        (map["domains"] as List<String>).toMutableSet(),
        map["volume"] as Int?,
        map["dirty"] as Boolean,
    )
}
