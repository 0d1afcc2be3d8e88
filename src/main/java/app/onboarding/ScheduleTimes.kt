// Part of the facade ScheduleScreens (with ScheduleScreens.2.kt): reading a place's "HH:MM" time,
// which the Java code calls as well (ActionRunnable, TimeLabelContent); moved here unchanged so that
// it builds while the rest of the places settings is not in the build.
@file:JvmMultifileClass
@file:JvmName("ScheduleScreens")

package app.onboarding

// Parses "HH:mm" into (hour, minute), or null when malformed or out of range
fun parseTime(value: String?): Pair<Int, Int>? {
    if (value != null) {
        val parts = value.split(":")
        if (parts.size == 2) {
            val hour = parts[0].toIntOrNull()
            val minute = parts[1].toIntOrNull()
            // Single digits pass, so "7:5" gives (7, 5). "24:00" and " 7:05" give null, because
            // toIntOrNull rejects spaces.
            if (hour != null && minute != null && hour in 0..23 && minute in 0..59) {
                return hour to minute
            }
        }
    }
    return null
}
