/*
 * Report state plus failure count; `initial` uses both defaults: SharingOn with zero failures.
 */
package org.dalvenex.app.core

data class ReportPolicyState(
    val state: ReportState = ReportState.SharingOn,
    val consecutiveFailures: Int = 0,
) {
    companion object {
        val initial = ReportPolicyState()
    }
}
