/*
 * Closed set of reporting states; all are singletons except Backoff, which carries an `untilMs`
 * deadline.
 */
package org.dalvenex.app.core

/** Closed sealed state set. */
sealed class ReportState {
    object SharingOn : ReportState()
    object SharingPaused : ReportState()
    object DeviceUnknown : ReportState()
    object Unauthenticated : ReportState()
    data class Backoff(val untilMs: Long) : ReportState()
}
