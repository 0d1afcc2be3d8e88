package org.dalvenex.app.core

/** One day's bucket of points, keyed by the day's start time in milliseconds. */
data class LocationDay(val dayStartMs: Long, val points: List<LocationFix>)
