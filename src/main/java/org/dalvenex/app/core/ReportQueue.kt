package org.dalvenex.app.core

/**
 * The location fixes waiting to be reported, oldest first. It is kept in preferences as one
 * string (see [encode]); FamilyStore stores it under "family_queue".
 */
data class ReportQueue(
    val items: List<LocationFix>,
) {
    constructor() : this(emptyList())

    /**
     * The shape of Kotlin's default-argument constructor, which Java callers (FamilyStore) call as
     * `new ReportQueue(null, 1, null)`: bit 0 of [defaults] set means [items] takes its default,
     * the empty list. [marker] is unused.
     */
    constructor(items: List<LocationFix>?, defaults: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
        this(if (defaults and 1 != 0 || items == null) emptyList() else items)

    /**
     * Each fix is written as "latitude,longitude,accuracyM,timestampMs" and the fixes are joined
     * with '|'. An empty queue is the empty string.
     */
    fun encode(): String = items.joinToString(ITEM_SEPARATOR) { fix ->
        listOf(fix.latitude, fix.longitude, fix.accuracyM, fix.timestampMs).joinToString(FIELD_SEPARATOR)
    }

    /** Drops every queued fix, e.g. when sharing is switched off. */
    fun discardAll(): ReportQueue = ReportQueue()

    companion object {
        private const val ITEM_SEPARATOR = "|"
        private const val FIELD_SEPARATOR = ","

        /**
         * Reads the form written by [encode]. Stored text never makes this throw: an entry that
         * does not have exactly four fields, has a field that does not parse, or has a coordinate
         * that is not finite is skipped, and the other entries are kept in order.
         */
        @JvmStatic
        fun decode(encoded: String): ReportQueue {
            if (encoded.isEmpty()) return ReportQueue()
            val fixes = encoded.split(ITEM_SEPARATOR).mapNotNull { piece ->
                val fields = piece.split(FIELD_SEPARATOR)
                if (fields.size != 4) return@mapNotNull null
                val latitude = fields[0].toDoubleOrNull()
                val longitude = fields[1].toDoubleOrNull()
                val accuracy = fields[2].toDoubleOrNull()
                val timestamp = fields[3].toLongOrNull()
                if (latitude == null || longitude == null || accuracy == null || timestamp == null) {
                    return@mapNotNull null
                }
                if (!latitude.isFinite() || !longitude.isFinite()) return@mapNotNull null
                LocationFix(latitude, longitude, accuracy, timestamp)
            }
            return ReportQueue(fixes)
        }
    }
}
