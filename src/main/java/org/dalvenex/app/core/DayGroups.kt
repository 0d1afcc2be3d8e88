/*
 * Splits location fixes into calendar days of the given zone, keyed by that day's local-midnight
 * epoch milliseconds, newest day first; fixes inside a day keep their input order.
 */
package org.dalvenex.app.core

import java.time.Instant
import java.time.ZoneId

object DayGroups {
    fun group(points: List<LocationFix>, zone: ZoneId = ZoneId.systemDefault()): List<LocationDay> {
        return points.groupBy { point ->
            Instant.ofEpochMilli(point.timestampMs)
                .atZone(zone)
                .toLocalDate()
                .atStartOfDay(zone)
                .toInstant()
                .toEpochMilli()
        }
            .entries
            .sortedByDescending { it.key }
            .map { LocationDay(it.key, it.value.toList()) }
    }
}
