/*
 * Plain value of start and end minutes and a set of day numbers, with no range checks.
 */
package org.dalvenex.app.core

data class Schedule(
    val startMinutes: Int,
    val endMinutes: Int,
    val days: Set<Int>,
)
