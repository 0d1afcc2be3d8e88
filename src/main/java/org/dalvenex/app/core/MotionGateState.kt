package org.dalvenex.app.core

/** Pure state threaded through [MotionGate] — the last quality-qualifying fix and the
 *  streaming flag. Immutable: transitions return a new one. */
data class MotionGateState(
    val streaming: Boolean = false,
    val lastQualifying: LocationFix? = null,
) {
    companion object {
        /**
         * Not streaming and no fix, so the next accurate fix starts streaming.
         */
        val initial = MotionGateState()
    }
}
