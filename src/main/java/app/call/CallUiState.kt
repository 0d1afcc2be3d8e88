package app.call

import org.webrtc.VideoTrack

/**
 * What the call screen shows of the call this side is in (CallManager.callState). The Kotlin side
 * writes it with copy(...); the decompiled Java jobs read [phase], [peers], [sessionId] and
 * [localUserId] as fields and write it with [copy$default].
 */
data class CallUiState(
    @JvmField val phase: CallPhase = CallPhase.IDLE,
    val callId: String? = null,
    /** The call's thread. */
    val chatId: String? = null,
    /** "direct" or "group". */
    val callKind: String? = null,
    /** The other side's key in a direct call; null in a group call. */
    val peerId: String? = null,
    val participantKeys: List<String> = emptyList(),
    val openedAt: Long = 0L,
    /** "new", "checking" or "connected": the first peer still connecting decides (CallManager). */
    val iceState: String? = null,
    /** Each peer's remote video track, by peer key. */
    val remoteVideoTracks: Map<String, VideoTrack?> = emptyMap(),
    @JvmField val peers: List<PeerSnapshot> = emptyList(),
    @JvmField val muted: Boolean = false,
    @JvmField val localVideoHidden: Boolean = false,
    @JvmField val speakerOn: Boolean = false,
) {
    /**
     * The thread and the call under the names the Java jobs read: they address their signals with
     * CallSignal.offer/ice(sessionId, localUserId, to, …), whose first two arguments are the thread
     * and the call.
     */
    @JvmField val sessionId: String? = chatId
    @JvmField val localUserId: String? = callId

    companion object {
        /**
         * copy as the decompiled Java jobs call it: copy$default(state, value, muted,
         * localVideoHidden, speakerOn, mask), where a clear bit of [mask] replaces a field, in the
         * order phase (0), four fields the jobs never replace (1-4), peers (5), muted (6),
         * localVideoHidden (7), speakerOn (8); [value] is the new phase or peer list.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun `copy$default`(
            state: CallUiState,
            value: Any?,
            muted: Boolean,
            localVideoHidden: Boolean,
            speakerOn: Boolean,
            mask: Int,
        ): CallUiState {
            fun replaces(bit: Int) = mask and (1 shl bit) == 0
            require((1..4).none { replaces(it) }) { "copy\$default: no field ${(1..4).first { replaces(it) }} to replace" }
            return state.copy(
                phase = if (replaces(0)) value as CallPhase else state.phase,
                peers = if (replaces(5)) value as List<PeerSnapshot> else state.peers,
                muted = if (replaces(6)) muted else state.muted,
                localVideoHidden = if (replaces(7)) localVideoHidden else state.localVideoHidden,
                speakerOn = if (replaces(8)) speakerOn else state.speakerOn,
            )
        }
    }
}
