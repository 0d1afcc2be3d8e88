package ui

import org.dalvenex.app.core.OtpLink

/** A verify/reset link that reached the app ([payload]), and when it arrived (wall clock, ms). */
data class DeepLinkEvent(val payload: OtpLink.Payload, val receivedAtMs: Long) {
    /** Whether the link is still fresh enough to fill in a code ([OtpLink.PARKED_TTL_MS]). */
    fun isFresh(nowMs: Long): Boolean = nowMs - receivedAtMs in 0 until OtpLink.PARKED_TTL_MS
}
