package app.call

import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.VideoTrack

/**
 * One peer of the call (CallManager.peers, by key): its connection, whether this side offered,
 * the candidates that came before the remote description, its ICE state, its remote video track,
 * and the ICE-restart bookkeeping of IceConnectionStateHandler. The Java jobs read and write the
 * fields; the Kotlin side calls the same peer a PeerSession (key, peerConnection, timeoutJob) and
 * its restart wait `job`.
 */
class PeerState(@JvmField val peerId: String) {
    @JvmField var connection: PeerConnection? = null
    @JvmField var isInitiator: Boolean = false
    @JvmField var remoteTrack: VideoTrack? = null
    @JvmField var restartAttempts: Int = 0

    /** The running restart wait (ConnectionTimeoutJob), cancelled when ICE connects. */
    @JvmField var restartJob: V3.h0_2? = null

    /** Remote candidates held until the remote description is set. */
    val pendingCandidates = mutableListOf<IceCandidate>()

    /** The ICE connection state, lowercased ("new", "checking", "connected"…). */
    @Volatile var state: String = "new"

    var job: V3.h0_2?
        get() = restartJob
        set(value) {
            restartJob = value
        }

    var timeoutJob: V3.h0_2?
        get() = restartJob
        set(value) {
            restartJob = value
        }

    val key: String get() = peerId

    val peerConnection: PeerConnection? get() = connection
}
