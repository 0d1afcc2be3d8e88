package app.onboarding

import org.dalvenex.app.core.Schedule

/** Applies a picked value to [schedule] (mode 0 sets the start, 1 the end, otherwise toggles a day) and passes the copy on. */
class ScheduleUpdater(
    private val next: (Schedule) -> Unit,
    private val schedule: Schedule,
    private val mode: Int,
) : (Any?) -> Any {
    /**
     * This constructor always builds a day-toggling updater, with mode 2.
     */
    constructor(schedule: Schedule, next: (Schedule) -> Unit) : this(next, schedule, 2)

    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> next(schedule.copy(startMinutes = p1 as Int))
            1 -> next(schedule.copy(endMinutes = p1 as Int))
            else -> {
                val entry = p1 as Int
                // Picking a day already in the set removes it; otherwise the day is added.
                next(schedule.copy(days = if (entry in schedule.days) schedule.days - entry else schedule.days + entry))
            }
        }
        return Unit
    }
}
