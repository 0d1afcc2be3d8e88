package app.call

/**
 * What IceConnectionStateHandler does when a peer's ICE fails: the offerer restarts ICE (twice at
 * most), the answerer waits once for the other side's restart, else the peer is dropped.
 */
enum class RestartAction {
    RESTART,
    AWAIT_RESTART,
    DROP,
}
