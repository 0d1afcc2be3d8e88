package org.dalvenex.app.core

/** Pure state threaded through [PinLockout]. */
data class PinLockoutState(
    val failedAttempts: Int = 0,
    val lockedUntilEpochMs: Long? = null,
) {
    companion object {
        /**
         * Zero failures and no deadline, which is what afterSuccess returns.
         */
        val initial = PinLockoutState()
    }
}
