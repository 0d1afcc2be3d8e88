/*
 * Runs one WebRTC call at a time, from lookup through teardown. startCall fetches the call and
 * builds a roster of participants with their join times. It then opens the microphone and the
 * front camera, replays signals that were buffered earlier, and either sends an offer (the caller
 * in a direct call) or announces a join (a group call). Signals from the repository enter through
 * onSignal. onSignal uses the roster to decide who offers, and it routes offers, answers and ICE
 * candidates to one PeerConnection per peer in peers. ICE credentials are fetched in the
 * background and pushed to live connections when renewed. endCallInternal releases everything and
 * resets the state that callState publishes.
 */
package app.call

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.util.Log
import app.api.Outcome as ApiResult
import app.api.Call
import app.api.ChatThread
import app.chat.CallRequest
import app.chat.ChatRepository
import org.json.JSONArray
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.dalvenex.app.core.ChatProtocol
import org.dalvenex.app.core.ChatProtocol.CallSignalData
import org.dalvenex.app.engine.CallService
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class CallManager(
    private val context: Context,
    @JvmField internal val repository: ChatRepository
) {
    /**
     * Coroutines for setup, offers, answers and ICE refresh run here on the main dispatcher, so
     * work launched through this scope touches peers, roster and pendingSignals on one thread.
     */
    @JvmField internal val scope = CoroutineScope(Job() + Dispatchers.Main)
    private val _callState = MutableStateFlow(CallUiState())
    /**
     * This is the same object as _callState, so writes made through it change the state this class
     * reads.
     */
    @JvmField val callState: MutableStateFlow<CallUiState> = _callState
    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val localVideoTrack: StateFlow<VideoTrack?> = _localVideoTrack

    /**
     * One EGL context is shared by the encoder factory, the decoder factory and the camera's
     * SurfaceTextureHelper.
     */
    @JvmField val eglBase = EglBase.create()

    private var factory: PeerConnectionFactory? = null
    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null
    private var cameraCapturer: CameraVideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var localAudioTrack: AudioTrack? = null

    /**
     * Stays empty until the first successful fetch; connections created before that get a
     * configuration with no ICE servers.
     */
    private var iceServers: List<PeerConnection.IceServer> = emptyList()
    /**
     * Wall-clock milliseconds after which refreshIceServers fetches again.
     */
    private var iceServersExpiry: Long = 0
    /**
     * Holds the fetch in flight, so refreshIceServers starts at most one fetch at a time and offer
     * or answer code can wait on it.
     */
    private var iceRefreshJob: Job? = null

    /**
     * Holds signals that arrive before callState has a call id, up to MAX_PENDING_SIGNALS.
     * startCall drains it once the state has the id.
     */
    private val pendingSignals = ArrayDeque<CallSignalData>()
    /**
     * Keyed by peer key, with one PeerState per remote participant. Insertion order decides which
     * peer the ICE summary in createPeerConnectionFor reports first.
     */
    @JvmField internal val peers = LinkedHashMap<String, PeerState>()
    /**
     * Maps each participant key to a join-time string: the server's joinedAt, Instant.now(), or an
     * empty string when unknown. Offers, answers and candidates from keys missing here are
     * dropped.
     */
    private val roster = mutableMapOf<String, String>()
    /**
     * Set as soon as startCall begins, before callState carries the id. Until then it lets
     * onSignal buffer this call's signals, and it blocks a second start.
     */
    @Volatile @JvmField internal var activeCallId: String? = null
    /**
     * True while joinCall looks up the thread's active call. During that time, onSignal buffers
     * signals for any call id.
     */
    @Volatile @JvmField internal var callStarting: Boolean = false
    private var audioManager: AudioManager? = null
    private var multicastLock: WifiManager.MulticastLock? = null

    init {
        // Registering here means signals can arrive before any call starts. onSignal buffers or
        // drops those.
        repository.callSignalListener = ::onSignal
    }

    fun startCall(request: CallRequest) {
        // All three markers must be clear, so a call that is starting, running or being looked up
        // blocks a new start.
        if (_callState.value.phase != CallPhase.IDLE || activeCallId != null || callStarting) return
        activeCallId = request.callId
        refreshIceServers()
        scope.launch {
            // A call that cannot be fetched releases the claim on activeCallId, and nothing else
            // has been set up yet.
            val call = repository.fetchCall(request.callId) ?: run {
                activeCallId = null
                return@launch
            }
            val participantKeys = call.participants.map { it.key }
            // Only direct calls have a single peer; group calls leave peerId null and pair up
            // through join signals.
            val peerId = if (call.kind == "direct") request.peerKey else null
            _callState.update {
                it.copy(
                    callId = request.callId,
                    chatId = call.threadId,
                    callKind = call.kind,
                    peerId = peerId,
                    participantKeys = participantKeys,
                    openedAt = System.currentTimeMillis()
                )
            }
            initFactory()
            startLocalMedia()
            // The roster has to exist before the drain below, or buffered offers and candidates
            // would fail onSignal's roster check.
            syncRoster(call)
            // This drain must follow the state update above. With callId still null, each replayed
            // signal would pass the activeCallId test, be buffered again, and this loop would
            // never end.
            while (pendingSignals.isNotEmpty()) onSignal(pendingSignals.removeFirst())
            context.startForegroundService(Intent(context, CallService::class.java))
            repository.callActive.value = true
            repository.connect()
            // Awaited here, unlike the background refresh, so the connection built below starts
            // with freshly fetched servers when the fetch succeeds.
            fetchIceServers()
            if (call.kind == "direct") {
                // A direct call with no peer key stops here, with media open and no connection.
                val peerKey = peerId ?: return@launch
                // Only the caller offers; the callee waits for the offer and answers in
                // applyRemoteOffer.
                if (request.isCaller) {
                    createOfferFor(peerKey)
                }
            } else {
                // In a group, the join announcement lets every member compare join times in
                // onSignal and decide who offers.
                repository.sendCallJoin(request.callId)
            }
        }
    }

    /**
     * Finds the thread's running call and enters it as a non-caller. If the thread has no active
     * call, nothing starts.
     */
    fun joinCall(thread: ChatThread, peerKey: String?) {
        if (_callState.value.phase != CallPhase.IDLE || activeCallId != null || callStarting) return
        callStarting = true
        refreshIceServers()
        scope.launch {
            try {
                val call = repository.fetchActiveCall(thread.id)
                // Must be cleared before startCall, whose guard refuses while callStarting is
                // true.
                callStarting = false
                if (call != null) {
                    startCall(
                        CallRequest(
                            callId = call.callId,
                            chatId = call.threadId,
                            peerKey = peerKey,
                            callKind = call.kind,
                            isCaller = false
                        )
                    )
                }
            } finally {
                // Clears the flag again when the lookup throws or is cancelled, so later starts
                // are not blocked.
                callStarting = false
            }
        }
    }

    /**
     * Rebuilds the roster from the fetched call. Joined participants are entered with joinedAt, or
     * an empty string when it is missing. The caller is added with an empty string only when they
     * are not listed at all. This side's own key is written last, so it always ends up present.
     * Example: with participants A (joined at t1) and B (invited), caller C unlisted and own key
     * M, the roster becomes {A: t1, C: "", M: ""}.
     */
    private fun syncRoster(call: Call) {
        roster.clear()
        val myKey = repository.activeChat.value
        val entries = buildMap {
            call.participants
                .filter { it.state == "joined" }
                .forEach { put(it.key, it.joinedAt ?: "") }

            if (call.participants.isEmpty() || call.participants.none { it.key == call.callerKey }) {
                put(call.callerKey, "")
            }

            if (myKey != null) put(myKey, call.participants.find { it.key == myKey }?.joinedAt ?: "")
        }
        roster.putAll(entries)
    }

    /**
     * Dispatches one signal. Before the call has an id, signals are only buffered. Signals for any
     * other call are dropped.
     */
    fun onSignal(data: CallSignalData) {
        val activeId = _callState.value.callId
        val myKey = repository.activeChat.value
        if (activeId == null) {
            // While joinCall is looking up, the call id is not known yet, so any signal that
            // carries an id is kept.
            if (data.callId != null && (data.callId == activeCallId || callStarting)) {
                if (pendingSignals.size < MAX_PENDING_SIGNALS) pendingSignals.addLast(data)
            }
            return
        }
        if (data.callId != activeId) return
        when (data.type) {
            "call_join", "call_accept" -> {
                val peerId = data.from ?: return
                if (peerId == myKey) return
                val joinedAt = data.joinedAt
                if (joinedAt != null) {
                    roster[peerId] = joinedAt
                    // Without this side's own join time nothing can be compared, and the peer
                    // stays in the roster without an offer.
                    val myJoinedAt = roster[myKey.orEmpty()] ?: return
                    if (myKey == null) return
                    // The later joiner is offered to; equal join times fall back to key order.
                    if (if (joinedAt != myJoinedAt) joinedAt > myJoinedAt else myKey < peerId) {
                        scope.launch { createOfferFor(peerId) }
                    }
                } else if (!roster.containsKey(peerId)) {
                    roster[peerId] = Instant.now().toString()
                    scope.launch { createOfferFor(peerId) }
                }
            }
            "call_leave" -> {
                val peerId = data.from ?: return
                // A leave carrying this side's own key ends the whole call here; a leave from any
                // other key drops just that peer.
                if (peerId == repository.activeChat.value) endCallInternal()
                else removePeer(peerId)
            }
            "call_end" -> endCallInternal()
            "call_reject" -> if (data.kind == "direct") endCallInternal()
            "webrtc_offer" -> {
                val peerId = data.from ?: return
                if (peerId == myKey || !roster.containsKey(peerId)) return
                val sdp = data.sdp ?: return
                // The type must be present, but its value is not used: the SDP is always applied
                // as an offer.
                data.sdpType ?: return
                scope.launch { applyRemoteOffer(peerId, sdp) }
            }
            "webrtc_answer" -> {
                val peerId = data.from ?: return
                if (peerId == myKey || !roster.containsKey(peerId)) return
                val sdp = data.sdp ?: return
                scope.launch { applyRemoteAnswer(peerId, sdp) }
            }
            "ice_candidate" -> {
                val peerId = data.from ?: return
                if (peerId == myKey || !roster.containsKey(peerId)) return
                val candidate = data.candidate ?: return
                // A missing mid becomes an empty string, and a missing index becomes 0.
                val mid = data.sdpMid ?: ""
                val index = data.sdpMLineIndex ?: 0
                val ice = IceCandidate(mid, index, candidate)
                // A candidate can come before the offer, so a bare PeerState is created to queue
                // it. The connection flushes the queue once its remote description is set.
                val peer = peers.getOrPut(peerId) { PeerState(peerId) }
                if (peer.connection?.remoteDescription != null) {
                    peer.connection?.addIceCandidate(ice)
                } else {
                    peer.pendingCandidates.add(ice)
                }
            }
        }
    }

    /**
     * Runs at most once per manager, because later calls return while factory is set. The encoder
     * flags turn on the Intel VP8 encoder and H.264 High profile.
     */
    private fun initFactory() {
        if (factory != null) return
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions()
        )
        factory = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
            .createPeerConnectionFactory()

        refreshIceServers()
    }

    private fun refreshIceServers() {
        // A fetch is due when no servers are known or the expiry has passed, unless one is already
        // running.
        if ((iceServers.isEmpty() || System.currentTimeMillis() >= iceServersExpiry) &&
            iceRefreshJob?.isActive != true
        ) {
            iceRefreshJob = scope.launch { fetchIceServers() }
        }
    }

    /**
     * Builds ICE servers from the credentials response. Each entry gives urls as an array or a
     * single string, with optional username and credential, and non-object entries are skipped. On
     * a failed result or an empty list, the old servers and expiry stay as they are.
     */
    private suspend fun fetchIceServers() {
        val result = repository.turnCredentials()
        if (result is ApiResult.Success) {
            val creds = result.data
            val list = mutableListOf<PeerConnection.IceServer>()
            for (i in 0 until creds.iceServers.length()) {
                val obj = creds.iceServers.optJSONObject(i) ?: continue
                val urls = mutableListOf<String>()
                val urlsVal = obj.opt("urls")
                if (urlsVal is JSONArray) {
                    for (j in 0 until urlsVal.length()) urls.add(urlsVal.optString(j))
                } else if (urlsVal is String) {
                    urls.add(urlsVal)
                }
                val builder = PeerConnection.IceServer.builder(urls)
                ChatProtocol.strOrNull(obj, "username")?.let { builder.setUsername(it) }
                ChatProtocol.strOrNull(obj, "credential")?.let { builder.setPassword(it) }
                list.add(builder.createIceServer())
            }
            if (list.isNotEmpty()) {
                iceServers = list
                // Refresh once 90% of the credentials' lifetime has passed.
                val ttl = creds.ttlSeconds.takeIf { it > 0 } ?: 3600
                // ttl seconds × 900 ms is 90% of the lifetime; for the default 3600 s that gives
                // 3,240,000 ms, or 54 minutes.
                iceServersExpiry = System.currentTimeMillis() + ttl * 900L
                val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
                    sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                    continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
                }
                // Live connections switch to the new servers; connections created later read
                // iceServers when they are built.
                peers.values.forEach { it.connection?.setConfiguration(rtcConfig) }
            }
        }
    }

    /**
     * Creates the local tracks once per call, since localAudioTrack guards it and endCallInternal
     * clears it. Audio is always created; video exists only if a front-facing camera is found.
     * Without one, offers and answers carry audio only.
     */
    private fun startLocalMedia() {
        if (localAudioTrack != null) return
        initFactory()
        val pcFactory = factory ?: return

        val audioConstraints = MediaConstraints()
        audioSource = pcFactory.createAudioSource(audioConstraints)
        localAudioTrack = pcFactory.createAudioTrack("audio0", audioSource).apply { setEnabled(true) }

        surfaceTextureHelper = SurfaceTextureHelper.create("capture", eglBase.eglBaseContext)
        val cameraEnumerator = Camera2Enumerator(context)
        val deviceName = cameraEnumerator.deviceNames.firstOrNull { cameraEnumerator.isFrontFacing(it) }
        cameraCapturer = deviceName?.let { cameraEnumerator.createCapturer(it, null) }

        if (cameraCapturer != null) {
            videoSource = pcFactory.createVideoSource(cameraCapturer!!.isScreencast)
            cameraCapturer!!.initialize(surfaceTextureHelper, context, videoSource!!.capturerObserver)
            // Asks the camera for 1280×720 frames at 30 fps.
            cameraCapturer!!.startCapture(1280, 720, 30)
            val videoTrack = pcFactory.createVideoTrack("video0", videoSource)
            _localVideoTrack.value = videoTrack
        }
    }

    /**
     * Answers a peer's offer. This method waits up to 2.5 s for an ICE fetch in flight, then goes
     * on with whatever servers it has. After that it reuses or creates the peer's connection and
     * adds the local tracks. The chain then runs: set remote description, flush queued candidates,
     * create an answer, set it locally, and send it. A failure at any step ends the chain
     * silently, and no answer is sent.
     */
    internal suspend fun applyRemoteOffer(peerId: String, sdp: String) {
        initFactory()
        startLocalMedia()
        refreshIceServers()
        iceRefreshJob?.let { withTimeoutOrNull(2_500) { it.join() } }
        val peer = peers.getOrPut(peerId) { PeerState(peerId) }
        // Answering marks this side as non-initiator, even for a peer it once offered to.
        peer.isInitiator = false
        if (peer.connection == null) peer.connection = createPeerConnectionFor(peer)
        val pc = peer.connection ?: return

        // A connection that already sends a track (a second offer, such as an ICE restart) is not
        // given it again: addTrack refuses a track it sends.
        localAudioTrack?.let { if (pc.senders.none { s -> s.track()?.id() == it.id() }) pc.addTrack(it, listOf("local")) }
        _localVideoTrack.value?.let { if (pc.senders.none { s -> s.track()?.id() == it.id() }) pc.addTrack(it, listOf("local")) }

        val remoteDesc = SessionDescription(SessionDescription.Type.OFFER, sdp)
        pc.setRemoteDescription(object : SdpObserver {
            override fun onCreateSuccess(p0: SessionDescription?) {}
            override fun onSetSuccess() {
                // Candidates need a remote description before they can be added, so the queued
                // ones are applied only here.
                peer.pendingCandidates.forEach { pc.addIceCandidate(it) }
                peer.pendingCandidates.clear()
                pc.createAnswer(object : SdpObserver {
                    override fun onCreateSuccess(desc: SessionDescription?) {
                        pc.setLocalDescription(object : SdpObserver {
                            override fun onCreateSuccess(p0: SessionDescription?) {}
                            override fun onSetSuccess() {
                                val answerSdp = pc.localDescription?.description ?: return
                                repository.sendWebrtcAnswer(
                                    _callState.value.callId ?: activeCallId ?: return,
                                    peerId,
                                    answerSdp
                                )
                            }
                            override fun onCreateFailure(p0: String?) {}
                            override fun onSetFailure(p0: String?) {}
                        }, desc)
                    }
                    override fun onSetSuccess() {}
                    override fun onCreateFailure(p0: String?) {}
                    override fun onSetFailure(p0: String?) {}
                }, MediaConstraints())
            }
            override fun onCreateFailure(p0: String?) {}
            override fun onSetFailure(p0: String?) {}
        }, remoteDesc)
    }

    /**
     * Applies a peer's answer to the connection made by createOfferFor. An answer for a peer with
     * no connection is ignored.
     */
    private fun applyRemoteAnswer(peerId: String, sdp: String) {
        val peer = peers[peerId] ?: return
        val pc = peer.connection ?: return
        val remoteDesc = SessionDescription(SessionDescription.Type.ANSWER, sdp)
        pc.setRemoteDescription(object : SdpObserver {
            override fun onCreateSuccess(p0: SessionDescription?) {}
            override fun onSetSuccess() {
                peer.pendingCandidates.forEach { pc.addIceCandidate(it) }
                peer.pendingCandidates.clear()
            }
            override fun onCreateFailure(p0: String?) {}
            override fun onSetFailure(p0: String?) {}
        }, remoteDesc)
    }

    /**
     * Opens a connection to a peer, adds the local tracks, and sends an offer after setting it
     * locally. The existence check comes after the wait, so when two launches target the same
     * peer, the first to resume builds the connection and the other returns. A peer whose offer
     * was already answered is never offered to.
     */
    internal suspend fun createOfferFor(peerId: String) {
        initFactory()
        startLocalMedia()
        refreshIceServers()
        iceRefreshJob?.let { withTimeoutOrNull(2_500) { it.join() } }

        val peer = peers.getOrPut(peerId) { PeerState(peerId) }
        if (peer.connection != null) return
        peer.isInitiator = true
        peer.connection = createPeerConnectionFor(peer)
        val pc = peer.connection ?: return

        localAudioTrack?.let { pc.addTrack(it, listOf("local")) }
        _localVideoTrack.value?.let { pc.addTrack(it, listOf("local")) }

        val constraints = MediaConstraints()
        pc.createOffer(object : SdpObserver {
            override fun onCreateSuccess(desc: SessionDescription?) {
                pc.setLocalDescription(object : SdpObserver {
                    override fun onCreateSuccess(p0: SessionDescription?) {}
                    override fun onSetSuccess() {
                        val callId = _callState.value.callId ?: activeCallId ?: return
                        val sdp = pc.localDescription?.description ?: return
                        repository.sendWebrtcOffer(callId, peerId, sdp)
                    }
                    override fun onCreateFailure(p0: String?) {}
                    override fun onSetFailure(p0: String?) {}
                }, desc)
            }
            override fun onSetSuccess() {}
            override fun onCreateFailure(p0: String?) {}
            override fun onSetFailure(p0: String?) {}
        }, constraints)
    }

    /**
     * Builds a connection whose observer reports ICE state, local candidates and remote video into
     * callState. The first connection also takes a reference-counted multicast lock; if that
     * fails, it is logged and the connection is still made. Without a factory, this returns null.
     */
    private fun createPeerConnectionFor(peer: PeerState): PeerConnection? {
        val wifi = multicastLock
        if (wifi == null || !wifi.isHeld) {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            if (wifiManager != null) {
                try {
                    multicastLock = wifiManager.createMulticastLock("yamete-call").apply {
                        setReferenceCounted(true)
                        acquire()
                    }
                } catch (e: Exception) {
                    Log.w("CallManager", "multicast lock acquire failed: $e")
                }
            }
        }

        val pcFactory = factory ?: return null
        val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        }
        return pcFactory.createPeerConnection(rtcConfig, object : PeerConnection.Observer {
            override fun onSignalingChange(p0: PeerConnection.SignalingState?) {}
            override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
                Log.d("PeerConn", "ICE state for ${peer.peerId}: $state")
                // ICE state reports arrive on a WebRTC thread and are moved onto the main scope
                // before peers is read.
                scope.launch {
                // Reports of a peer that is no longer the map entry for its id are ignored.
                if (peers[peer.peerId] !== peer) return@launch
                // For example, CONNECTED becomes "connected", and a null state becomes "idle".
                peer.state = state?.name?.lowercase() ?: "idle"
                when (state) {
                    PeerConnection.IceConnectionState.FAILED,
                    PeerConnection.IceConnectionState.DISCONNECTED -> disconnectPeer(peer)
                    PeerConnection.IceConnectionState.CONNECTED -> {
                        peer.job?.cancel()
                        peer.job = null
                        Log.d("PeerConn", "ICE CONNECTED for ${peer.peerId}")
                    }
                    else -> {}
                }
                // Reports the first peer, in insertion order, that is still "checking" or "new",
                // and otherwise "connected". Example: A is "connected" and B is "checking", so the
                // result is "checking". An empty map also gives "connected".
                _callState.update {
                    it.copy(
                        iceState = peers.values.firstNotNullOfOrNull { state ->
                            when (state.state) {
                                "checking" -> "checking"
                                "new" -> "new"
                                else -> null
                            }
                        } ?: "connected"
                    )
                }
                }
            }
            override fun onIceConnectionReceivingChange(p0: Boolean) {}
            override fun onIceGatheringChange(p0: PeerConnection.IceGatheringState?) {}
            // Runs directly on the WebRTC thread; each local candidate goes to that one peer, or
            // is dropped when no call id is known.
            override fun onIceCandidate(candidate: IceCandidate?) {
                candidate?.let {
                    val callId = _callState.value.callId ?: activeCallId ?: return
                    repository.sendIceCandidate(callId, peer.peerId, it.sdp, it.sdpMid, it.sdpMLineIndex)
                }
            }
            override fun onIceCandidatesRemoved(p0: Array<out IceCandidate>?) {}
            override fun onAddStream(stream: MediaStream?) {
                // Stores the stream's first video track, or null for a stream without video.
                val remoteVideo = stream?.videoTracks?.firstOrNull()
                _callState.update { state -> state.copy(remoteVideoTracks = state.remoteVideoTracks + (peer.peerId to remoteVideo)) }
            }
            override fun onRemoveStream(stream: MediaStream?) {
                _callState.update { it.copy(remoteVideoTracks = it.remoteVideoTracks - peer.peerId) }
            }
            override fun onDataChannel(p0: DataChannel?) {}
            override fun onRenegotiationNeeded() {}
            override fun onAddTrack(receiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?) {}
            override fun onTrack(transceiver: RtpTransceiver?) {
                val track = transceiver?.receiver?.track()
                // Only video tracks are stored per peer; audio tracks are not kept here.
                if (track?.kind() == "video" && track is VideoTrack) {
                    val remoteVideo = track
                    _callState.update { state -> state.copy(remoteVideoTracks = state.remoteVideoTracks + (peer.peerId to remoteVideo)) }
                }
            }
        })
    }

    /**
     * Drops one peer; when none are left, the call ends on this side. The fetched call is not
     * used.
     */
    fun disconnectPeer(peer: PeerState) {
        removePeer(peer.peerId)
        val callId = _callState.value.callId ?: return
        if (peers.isEmpty()) {
            scope.launch { runCatching { repository.fetchCall(callId) } }
            endCallInternal()
        }
    }

    /**
     * Closes and then disposes the peer's connection. It also publishes fresh snapshots of the
     * remaining peers. The roster entry goes even when no PeerState existed.
     */
    private fun removePeer(peerId: String) {
        roster.remove(peerId)
        val removed = peers.remove(peerId) ?: return
        removed.job?.cancel()
        removed.connection?.close()
        removed.connection?.dispose()
        _callState.value = _callState.value.copy(
            peers = peers.values.map { PeerSnapshot(it.peerId, it.state) },
            remoteVideoTracks = _callState.value.remoteVideoTracks - peerId
        )
    }

    /**
     * Tears down the whole call. First it closes every connection, then stops the camera and
     * disposes tracks before their sources and the texture helper. Next it releases the lock and
     * stops the foreground service. Finally it resets every marker so startCall's guard passes
     * again.
     */
    private fun endCallInternal() {
        peers.values.forEach {
            it.job?.cancel()
            it.connection?.close()
            it.connection?.dispose()
        }
        peers.clear()
        roster.clear()
        cameraCapturer?.let {
            try {
                it.stopCapture()
            } catch (e: Exception) {
                // The capturer is dropped either way.
            }
        }
        cameraCapturer = null
        localAudioTrack?.dispose()
        localAudioTrack = null
        _localVideoTrack.value?.dispose()
        _localVideoTrack.value = null
        videoSource?.dispose()
        videoSource = null
        audioSource?.dispose()
        audioSource = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
        // The speaker is reset only if toggleSpeaker has fetched an AudioManager.
        audioManager?.isSpeakerphoneOn = false
        multicastLock?.let { if (it.isHeld) it.release() }
        multicastLock = null
        context.stopService(Intent(context, CallService::class.java))
        _callState.value = CallUiState()
        activeCallId = null
        callStarting = false
        pendingSignals.clear()
        repository.callActive.value = false
        repository.disconnect()
    }

    // ---- The controls of the call screen ----

    /** Mutes or unmutes the microphone: the local audio track stops or resumes sending. */
    fun toggleMute() {
        // The state flag decides the new value; without an audio track, only the flag changes.
        val muted = !_callState.value.muted
        localAudioTrack?.setEnabled(!muted)
        _callState.update { it.copy(muted = muted) }
    }

    /** Turns the camera off or on: the local video track stops or resumes sending, and the preview hides. */
    fun toggleCamera() {
        val hidden = !_callState.value.localVideoHidden
        _localVideoTrack.value?.setEnabled(!hidden)
        _callState.update { it.copy(localVideoHidden = hidden) }
    }

    /** Moves the call's sound to the loudspeaker or back to the earpiece. */
    fun toggleSpeaker() {
        val on = !_callState.value.speakerOn
        // The AudioManager is looked up on first use and then kept.
        val manager = audioManager ?: (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.also { audioManager = it }
        manager?.isSpeakerphoneOn = on
        _callState.update { it.copy(speakerOn = on) }
    }

    /**
     * Hangs up: the server hears that this side ended the call (the others get call_end, or
     * call_leave in a group), then the call ends here.
     */
    fun hangUp() {
        // The id is read first because endCallInternal clears both places it comes from.
        val callId = _callState.value.callId ?: activeCallId ?: return
        endCallInternal()
        // Runs on the repository's scope, not this class's.
        repository.scope.launch { repository.endCall(callId) }
    }

    companion object {
        /**
         * When the buffer is full, later signals are dropped, not queued.
         */
        private const val MAX_PENDING_SIGNALS = 32

        /** How the decompiled continuation frame of fetchIceServers (NegotiationContinuation) re-enters it. */
        @JvmStatic
        suspend fun fetchIceServers(manager: CallManager) = manager.fetchIceServers()

        /** How the decompiled continuation frame of createOfferFor (StartContinuation) re-enters it. */
        @JvmStatic
        suspend fun createOfferFor(manager: CallManager, peerId: String?) {
            // A null peer id does nothing.
            if (peerId != null) manager.createOfferFor(peerId)
        }
    }
}
