package app.call

/**
 * Where this side's call stands: IDLE with no call, LIVE once a peer's ICE connection is up
 * (IceConnectionStateHandler writes it; the push service rings only while IDLE).
 */
enum class CallPhase {
    IDLE,
    LIVE,
}
