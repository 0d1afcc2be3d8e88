package org.dalvenex.app.core

/**
 * A bounded event log, oldest entry first. Appending beyond [capacity] drops the oldest entries,
 * so only the latest [capacity] remain. ConfigStore keeps it in preferences ("transition_log") as
 * "epochMs:event" pieces joined with '|', and rebuilds it by appending the stored entries.
 */
class TransitionLog(val capacity: Int) {

    data class Entry(val epochMs: Long, val event: String)

    init {
        require(capacity > 0) { "capacity must be positive: $capacity" }
    }

    private val buffer = ArrayDeque<Entry>()

    /** A copy, so later appends never change a list already handed out. */
    val entries: List<Entry>
        get() = buffer.toList()

    /** Entries keep the order of the calls; [epochMs] is stored as given, not sorted. */
    fun append(event: String, epochMs: Long) {
        buffer.addLast(Entry(epochMs, event))
        while (buffer.size > capacity) buffer.removeFirst()
    }
}
