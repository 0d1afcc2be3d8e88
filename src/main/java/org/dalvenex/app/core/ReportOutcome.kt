/*
 * Closed result type for one report attempt, so a `when` over it can be exhaustive without an else
 * branch.
 */
package org.dalvenex.app.core

/** Closed set of report outcomes. */
sealed class ReportOutcome {
    data class Accepted(val rejectedIndices: List<Int>) : ReportOutcome()
    object ForbiddenUnrecognised : ReportOutcome()
    object UnknownDevice : ReportOutcome()
    /**
     * `retryAfterS` is nullable, so a throttle may come with no wait value.
     */
    data class Throttled(val retryAfterS: Int?) : ReportOutcome()
    object BadRequest : ReportOutcome()
    object Unauthorized : ReportOutcome()
    object ServerOrTransportError : ReportOutcome()
    object SharingPaused : ReportOutcome()
}
