package app.call

import org.webrtc.VideoTrack

/**
 * One peer as the call screen shows it: its key ([name], the label of a tile without video), its
 * remote video track (AttachVideoTrack), and its ICE state as CallManager last heard it.
 */
data class PeerSnapshot(
    @JvmField val name: String,
    @JvmField val videoTrack: VideoTrack?,
    val state: String?,
) {
    constructor(name: String, videoTrack: VideoTrack?) : this(name, videoTrack, null)

    constructor(name: String, state: String) : this(name, null, state)
}
