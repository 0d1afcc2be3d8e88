package app.call

/** ConnectionTimeoutJob's name for a peer of the call. */
typealias PeerSession = PeerState
