package org.dalvenex.app.core

/**
 * Location-report policy transitions that are not driven by a report reply. Pure logic: the state
 * is passed in and a new one returned, like [PinLockout] and [MotionGate].
 */
object ReportPolicy {

    /**
     * Applies the sharing flag learned from an account read (or set locally in its place).
     *
     * Sharing off always pauses reporting. Sharing on lifts only a pause: a backoff, an unknown
     * device or an unauthenticated state is about the report channel, not the consent, so it is
     * kept. A state that changes starts again with no counted failures; an unchanged state is
     * returned as is.
     */
    fun afterMeRead(current: ReportPolicyState, freshSharedState: Boolean): ReportPolicyState {
        val next = when {
            !freshSharedState -> ReportState.SharingPaused
            current.state == ReportState.SharingPaused -> ReportState.SharingOn
            else -> current.state
        }
        return if (next == current.state) current else ReportPolicyState(next, 0)
    }
}
