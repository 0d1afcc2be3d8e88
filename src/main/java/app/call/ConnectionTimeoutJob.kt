/*
 * After a twelve-second delay, disconnects the session unless it has connected or is no longer the
 * manager's entry for its key.
 */
package app.call

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import org.webrtc.PeerConnection

internal class ConnectionTimeoutJob(
    private val connection: PeerSession,
    private val manager: CallManager
) : LaunchedBlock() {
    /** As IceConnectionStateHandler launches it: (peer, manager, completion). */
    constructor(connection: PeerSession, manager: CallManager, completion: Continuation<*>?) : this(connection, manager)

    override suspend fun run() {
        delay(12_000)
        connection.timeoutJob = null
        // A null peer connection counts as not connected.
        val connected = connection.peerConnection?.connectionState() == PeerConnection.PeerConnectionState.CONNECTED
        // The identity check keeps an old timer from tearing down a newer session stored under the
        // same key.
        if (manager.peers[connection.key] === connection && !connected) {
            manager.disconnectPeer(connection)
        }
    }
}
