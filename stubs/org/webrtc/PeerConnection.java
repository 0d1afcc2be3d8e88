// Stand-in for org.webrtc.PeerConnection (Google WebRTC for Android). The real engine is native
// Android code (libjingle_peerconnection_so) that can't load here, and no media flows. This one
// does the negotiation in plain Java, unified-plan style:
// - addTrack/addTransceiver make transceivers; createOffer writes an SDP text with one "m=" section
//   per transceiver (mid, direction, "a=msid:<stream> <track>" for each sent track, this
//   connection's ICE credentials and fingerprint); "OfferToReceiveAudio/Video" add receive-only
//   sections, "IceRestart" (or restartIce()) makes new ICE credentials.
// - setRemoteDescription(offer) ties each offered section to a transceiver of the same kind (one
//   made by addTrack, else a new receive-only one); createAnswer then answers section by section
//   (sending where this side has a track and the offer receives).
// - A remote description whose section says the other side sends gives that section's receiver a
//   remote AudioTrack/VideoTrack (named by its msid) and calls onAddTrack and onTrack (and
//   onAddStream under PLAN_B).
// - setLocalDescription gathers a few host candidates (UDP and TCP on 127.0.0.1, plus a relay
//   candidate per TURN server of the configuration) and hands them to onIceCandidate.
// - Once both descriptions are set (signaling STABLE), ICE goes CHECKING then CONNECTED, and
//   connectionState() CONNECTING then CONNECTED. It never fails here.
// - close() makes every state CLOSED and reports CLOSED to onSignalingChange and
//   onIceConnectionChange before it returns; nothing is reported after that.
// Every observer call (PeerConnection.Observer and SdpObserver) runs on the factory's background
// signaling thread, in order.
package org.webrtc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum SdpSemantics {
        PLAN_B, UNIFIED_PLAN
    }

    public enum ContinualGatheringPolicy {
        GATHER_ONCE, GATHER_CONTINUALLY
    }

    /**
     * The Observer has no onConnectionChange, onStandardizedIceConnectionChange or onRemoveTrack
     * callback, unlike the library's, which has all three. As a result, the CONNECTING and
     * CONNECTED steps of connectionState() reach callers here only when they poll it, while the
     * library also reports them through onConnectionChange.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        /**
         * The builder takes only the URLs, the user name and the password. The library's builder
         * also takes a TLS certificate policy, a hostname and TLS protocol settings, which have no
         * counterpart here.
         */
        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = new ArrayList<>(urls);
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(Collections.unmodifiableList(urls), username, password);
            }
        }
    }

    /**
     * The configuration keeps three settings. The library's has many more, such as the bundle and
     * RTCP-mux policies, the ICE transport type and the candidate pool size, and nothing here
     * reads any of them.
     */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Milliseconds between the stand-in's ICE steps (gathering, checking, connected). */
    private static final long STEP_MS = 20;
    private static final AtomicInteger nextPort = new AtomicInteger(50000);
    private static final SecureRandom random = new SecureRandom();
    private static final String ICE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final PeerConnectionFactory factory;
    private final Observer observer;
    private RTCConfiguration config;
    private final long sessionId = random.nextLong() >>> 1;
    private long sessionVersion = 1;
    private final String fingerprint = makeFingerprint();
    private String iceUfrag;
    private String icePwd;
    private boolean iceRestartPending;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private String localUfrag;
    private String remoteUfrag;
    private String remoteUfragAnswered;
    private String gatheredUfrag;
    private String checkedPair;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;
    private boolean closed;
    private int nextMid;
    private int nextId;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, Observer observer) {
        this.factory = factory;
        this.config = config != null ? config : new RTCConfiguration(Collections.emptyList());
        this.observer = observer;
        newIceCredentials();
    }

    // ---- descriptions

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            SessionDescription offer = null;
            String error = null;
            synchronized (this) {
                if (closed) {
                    error = "CreateOffer failed because the session was shut down";
                } else {
                    if (constraints != null) {
                        if (constraints.isTrue("OfferToReceiveAudio")) ensureKind(MediaStreamTrack.AUDIO_TRACK_KIND);
                        if (constraints.isTrue("OfferToReceiveVideo")) ensureKind(MediaStreamTrack.VIDEO_TRACK_KIND);
                        if (constraints.isTrue("IceRestart")) iceRestartPending = true;
                    }
                    if (iceRestartPending) {
                        newIceCredentials();
                        iceRestartPending = false;
                    }
                    List<RtpTransceiver> order = sectionOrder(true);
                    List<String> directions = new ArrayList<>();
                    for (RtpTransceiver t : order) directions.add(t.wantedDirection());
                    offer = new SessionDescription(SessionDescription.Type.OFFER, write(order, directions, "actpass"));
                }
            }
            if (sdpObserver == null) return;
            if (error != null) sdpObserver.onCreateFailure(error);
            else sdpObserver.onCreateSuccess(offer);
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            SessionDescription answer = null;
            String error = null;
            synchronized (this) {
                if (closed) {
                    error = "CreateAnswer failed because the session was shut down";
                } else if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    error = "CreateAnswer called when PeerConnection is in a wrong state.";
                } else {
                    // A remote offer with new ICE credentials is an ICE restart: answer with new ones.
                    if (remoteUfragAnswered != null && !remoteUfragAnswered.equals(remoteUfrag)) newIceCredentials();
                    remoteUfragAnswered = remoteUfrag;
                    List<RtpTransceiver> order = sectionOrder(false);
                    List<String> directions = new ArrayList<>();
                    for (RtpTransceiver t : order) directions.add(answerDirection(t.wantedDirection(), t.remoteDirection));
                    answer = new SessionDescription(SessionDescription.Type.ANSWER, write(order, directions, "active"));
                }
            }
            if (sdpObserver == null) return;
            if (error != null) sdpObserver.onCreateFailure(error);
            else sdpObserver.onCreateSuccess(answer);
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            List<Runnable> events = new ArrayList<>();
            String error;
            synchronized (this) {
                error = applyLocal(sdp, events);
            }
            finish(sdpObserver, error, events);
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            List<Runnable> events = new ArrayList<>();
            String error;
            synchronized (this) {
                error = applyRemote(sdp, events);
            }
            finish(sdpObserver, error, events);
        });
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Only the "candidate:" prefix and the mid or m-line index are checked. The library parses the
     * whole candidate line and turns down one it can't read. The candidates stored here never take
     * part in the timed ICE steps.
     */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (closed || remoteDescription == null || candidate == null || candidate.sdp == null) return false;
        String line = candidate.sdp.startsWith("a=") ? candidate.sdp.substring(2) : candidate.sdp;
        if (!line.startsWith("candidate:")) return false;
        Parsed remote = parse(remoteDescription.description);
        boolean known = false;
        if (candidate.sdpMid != null && !candidate.sdpMid.isEmpty()) {
            for (Section s : remote.sections) known |= candidate.sdpMid.equals(s.mid);
        } else {
            known = candidate.sdpMLineIndex >= 0 && candidate.sdpMLineIndex < remote.sections.size();
        }
        if (!known) return false;
        remoteCandidates.add(candidate);
        return true;
    }

    // ---- tracks

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) throw new NullPointerException("No MediaStreamTrack or stream ids specified in addTrack.");
        RtpSender sender;
        synchronized (this) {
            track.checkTrackExists();
            if (closed) throw new IllegalStateException("C++ addTrack failed.");
            for (RtpTransceiver t : transceivers) {
                if (t.sender.track() == track) throw new IllegalStateException("C++ addTrack failed.");
            }
            // A receive-only section that a remote offer made, and that has never sent, is reused.
            RtpTransceiver reuse = null;
            for (RtpTransceiver t : transceivers) {
                if (t.madeByRemote && t.sender.track() == null && t.kind.equals(track.kind())) {
                    reuse = t;
                    break;
                }
            }
            if (reuse != null) {
                reuse.sender.attach(track, streamIds);
                sender = reuse.sender;
            } else {
                sender = newTransceiver(track.kind(), track, streamIds).sender;
            }
        }
        negotiationNeeded();
        return sender;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack track) {
        if (track == null) throw new NullPointerException("No MediaStreamTrack specified for addTransceiver.");
        RtpTransceiver transceiver;
        synchronized (this) {
            track.checkTrackExists();
            if (closed) throw new IllegalStateException("C++ addTransceiver failed.");
            transceiver = newTransceiver(track.kind(), track, Collections.emptyList());
        }
        negotiationNeeded();
        return transceiver;
    }

    public synchronized List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver t : transceivers) senders.add(t.sender);
        return senders;
    }

    public synchronized List<RtpReceiver> getReceivers() {
        List<RtpReceiver> receivers = new ArrayList<>();
        for (RtpTransceiver t : transceivers) receivers.add(t.receiver);
        return receivers;
    }

    public synchronized List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    // ---- ICE and state

    public void restartIce() {
        synchronized (this) {
            if (closed) return;
            iceRestartPending = true;
        }
        negotiationNeeded();
    }

    public synchronized boolean setConfiguration(RTCConfiguration config) {
        if (closed || config == null) return false;
        this.config = config;
        return true;
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    public synchronized PeerConnectionState connectionState() {
        return connectionState;
    }

    public void close() {
        synchronized (this) {
            if (closed) return;
            closed = true;
            signalingState = SignalingState.CLOSED;
            iceConnectionState = IceConnectionState.CLOSED;
            connectionState = PeerConnectionState.CLOSED;
            for (RtpTransceiver t : transceivers) {
                MediaStreamTrack remote = t.receiver.track;
                if (remote != null) remote.end();
            }
        }
        java.util.concurrent.CountDownLatch reported = new java.util.concurrent.CountDownLatch(1);
        Runnable report = () -> {
            try {
                observer.onSignalingChange(SignalingState.CLOSED);
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
            } finally {
                reported.countDown();
            }
        };
        // The library's close() runs on the signaling thread and returns once the connection is
        // closed: its CLOSED reports come before it returns (at once when called on that thread).
        if (Thread.currentThread().getName().startsWith("signaling_thread-")) {
            report.run();
            return;
        }
        post(report);
        try {
            reported.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Closes the connection; the library then frees its native object, which this one has not. */
    public void dispose() {
        close();
    }

    // ---- negotiation steps (called with the lock held)

    private String applyLocal(SessionDescription sdp, List<Runnable> events) {
        if (closed) return "Called in wrong state: closed";
        if (sdp == null || sdp.description == null) return "SessionDescription is NULL.";
        Parsed parsed = parse(sdp.description);
        if (parsed == null) return "Failed to parse SessionDescription. " + firstLine(sdp.description);
        if (sdp.type == SessionDescription.Type.OFFER) {
            if (signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                return "Failed to set local offer sdp: Called in wrong state: " + signalingState;
            }
            for (Section s : parsed.sections) {
                if (byMid(s.mid) == null) return "Failed to set local offer sdp: no transceiver for mid " + s.mid;
            }
            localDescription = sdp;
            setSignaling(SignalingState.HAVE_LOCAL_OFFER, events);
        } else if (sdp.type == SessionDescription.Type.ANSWER) {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                return "Failed to set local answer sdp: Called in wrong state: " + signalingState;
            }
            for (Section s : parsed.sections) {
                if (byMid(s.mid) == null) return "Failed to set local answer sdp: no transceiver for mid " + s.mid;
            }
            localDescription = sdp;
            setSignaling(SignalingState.STABLE, events);
        } else {
            // A provisional answer or a rollback fails here with "not supported here". The library
            // accepts both, moving to HAVE_LOCAL_PRANSWER or back to the earlier stable state.
            return "Failed to set local " + sdp.type.canonicalForm() + " sdp: not supported here";
        }
        localUfrag = parsed.firstUfrag();
        gather();
        maybeConnect();
        return null;
    }

    private String applyRemote(SessionDescription sdp, List<Runnable> events) {
        if (closed) return "Called in wrong state: closed";
        if (sdp == null || sdp.description == null) return "SessionDescription is NULL.";
        Parsed parsed = parse(sdp.description);
        if (parsed == null) return "Failed to parse SessionDescription. " + firstLine(sdp.description);
        List<Runnable> trackEvents = new ArrayList<>();
        if (sdp.type == SessionDescription.Type.OFFER) {
            if (signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                return "Failed to set remote offer sdp: Called in wrong state: " + signalingState;
            }
            for (int i = 0; i < parsed.sections.size(); i++) {
                Section s = parsed.sections.get(i);
                RtpTransceiver t = byMid(s.mid);
                if (t == null) {
                    for (RtpTransceiver candidate : transceivers) {
                        if (candidate.mid == null && candidate.kind.equals(s.kind)) {
                            t = candidate;
                            break;
                        }
                    }
                    if (t == null) {
                        t = newTransceiver(s.kind, null, Collections.emptyList());
                        t.madeByRemote = true;
                    }
                    t.mid = s.mid;
                }
                t.mLineIndex = i;
                t.remoteDirection = s.direction;
                noteMid(s.mid);
                remoteSends(t, s, trackEvents);
            }
            remoteDescription = sdp;
            setSignaling(SignalingState.HAVE_REMOTE_OFFER, events);
        } else if (sdp.type == SessionDescription.Type.ANSWER) {
            if (signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                return "Failed to set remote answer sdp: Called in wrong state: " + signalingState;
            }
            for (Section s : parsed.sections) {
                if (byMid(s.mid) == null) {
                    return "Failed to set remote answer sdp: the answer has a media section (mid " + s.mid + ") that the offer has not.";
                }
            }
            for (Section s : parsed.sections) {
                RtpTransceiver t = byMid(s.mid);
                t.remoteDirection = s.direction;
                remoteSends(t, s, trackEvents);
            }
            remoteDescription = sdp;
            setSignaling(SignalingState.STABLE, events);
        } else {
            // As with a local description, a remote provisional answer or rollback fails here,
            // while the library accepts both.
            return "Failed to set remote " + sdp.type.canonicalForm() + " sdp: not supported here";
        }
        remoteUfrag = parsed.firstUfrag();
        events.addAll(trackEvents);
        maybeConnect();
        return null;
    }

    /** When a section says the other side starts sending, gives its receiver a remote track. */
    private void remoteSends(RtpTransceiver t, Section s, List<Runnable> events) {
        // When a section stops sending, only the remoteSending flag drops. The remote track is not
        // ended and no removal is reported, unlike the library, which reports it through
        // onRemoveTrack.
        boolean sends = s.direction.equals("sendrecv") || s.direction.equals("sendonly");
        if (!sends || t.remoteSending) {
            t.remoteSending = sends;
            return;
        }
        t.remoteSending = true;
        String trackId = s.msids.isEmpty() ? t.kind + "-" + t.mid + "-" + Long.toHexString(random.nextLong()) : s.msids.get(0)[1];
        MediaStreamTrack track = t.receiver.track;
        if (track == null) {
            track = t.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) ? new AudioTrack(trackId, null) : new VideoTrack(trackId, null);
            t.receiver.track = track;
        }
        List<MediaStream> streams = new ArrayList<>();
        for (String[] msid : s.msids) {
            if (msid[0].equals("-")) continue;
            MediaStream stream = remoteStreams.get(msid[0]);
            boolean newStream = stream == null;
            if (newStream) {
                stream = new MediaStream(msid[0]);
                remoteStreams.put(msid[0], stream);
            }
            stream.add(track);
            streams.add(stream);
            MediaStream added = stream;
            if (newStream && config.sdpSemantics == SdpSemantics.PLAN_B) events.add(() -> observer.onAddStream(added));
        }
        MediaStream[] streamArray = streams.toArray(new MediaStream[0]);
        events.add(() -> observer.onAddTrack(t.receiver, streamArray));
        if (config.sdpSemantics == SdpSemantics.UNIFIED_PLAN) events.add(() -> observer.onTrack(t));
    }

    /** Gathers candidates for new local ICE credentials on the first (bundled) section. */
    private void gather() {
        String ufrag = localUfrag;
        if (ufrag == null || ufrag.equals(gatheredUfrag)) return;
        RtpTransceiver first = null;
        for (RtpTransceiver t : transceivers) if (t.mLineIndex == 0) first = t;
        if (first == null) return;
        gatheredUfrag = ufrag;
        String mid = first.mid;
        int port = nextPort.getAndAdd(2);
        List<String> lines = new ArrayList<>();
        lines.add(candidate("host", "udp", 2122260223L, "127.0.0.1", port, "", ufrag));
        lines.add(candidate("host", "tcp", 1518280447L, "127.0.0.1", port + 1, " tcptype passive", ufrag));
        if (config.iceServers != null) {
            for (IceServer server : config.iceServers) {
                if (server.username == null || server.username.isEmpty()) continue;
                for (String url : server.urls) {
                    String host = turnHost(url);
                    if (host == null) continue;
                    String related = " raddr 127.0.0.1 rport " + port;
                    lines.add(candidate("relay", "udp", 41885439L, host, nextPort.getAndIncrement(), related, ufrag));
                }
            }
        }
        long step = STEP_MS;
        schedule(step, () -> setGathering(ufrag, IceGatheringState.GATHERING));
        for (String line : lines) {
            step += STEP_MS;
            IceCandidate candidate = new IceCandidate(mid, 0, line);
            schedule(step, () -> {
                synchronized (this) {
                    if (closed || !ufrag.equals(gatheredUfrag)) return;
                }
                observer.onIceCandidate(candidate);
            });
        }
        if (config.continualGatheringPolicy != ContinualGatheringPolicy.GATHER_CONTINUALLY) {
            schedule(step + STEP_MS, () -> setGathering(ufrag, IceGatheringState.COMPLETE));
        }
    }

    /** Once both descriptions are set, runs the ICE checks for a new pair of ICE credentials. */
    private void maybeConnect() {
        if (closed || localDescription == null || remoteDescription == null || signalingState != SignalingState.STABLE) return;
        if (localUfrag == null || remoteUfrag == null) return;
        String pair = localUfrag + ":" + remoteUfrag;
        if (pair.equals(checkedPair)) return;
        checkedPair = pair;
        // An ICE restart of a connected connection stays connected while the new checks run.
        if (iceConnectionState == IceConnectionState.CONNECTED || iceConnectionState == IceConnectionState.COMPLETED) return;
        schedule(STEP_MS, () -> setIce(pair, IceConnectionState.CHECKING, PeerConnectionState.CONNECTING));
        schedule(4 * STEP_MS, () -> setIce(pair, IceConnectionState.CONNECTED, PeerConnectionState.CONNECTED));
    }

    private void setIce(String pair, IceConnectionState ice, PeerConnectionState connection) {
        synchronized (this) {
            if (closed || !pair.equals(checkedPair) || iceConnectionState == ice) return;
            iceConnectionState = ice;
            connectionState = connection;
        }
        observer.onIceConnectionChange(ice);
    }

    private void setGathering(String ufrag, IceGatheringState state) {
        synchronized (this) {
            if (closed || !ufrag.equals(gatheredUfrag) || iceGatheringState == state) return;
            iceGatheringState = state;
        }
        observer.onIceGatheringChange(state);
    }

    private void setSignaling(SignalingState state, List<Runnable> events) {
        if (state == signalingState) return;
        signalingState = state;
        events.add(() -> observer.onSignalingChange(state));
    }

    private void negotiationNeeded() {
        post(() -> {
            synchronized (this) {
                if (closed || signalingState != SignalingState.STABLE) return;
            }
            observer.onRenegotiationNeeded();
        });
    }

    private void finish(SdpObserver sdpObserver, String error, List<Runnable> events) {
        if (error != null) {
            if (sdpObserver != null) sdpObserver.onSetFailure(error);
            return;
        }
        for (Runnable event : events) event.run();
        if (sdpObserver != null) sdpObserver.onSetSuccess();
    }

    // ---- transceivers

    private RtpTransceiver newTransceiver(String kind, MediaStreamTrack track, List<String> streamIds) {
        int id = ++nextId;
        RtpTransceiver t = new RtpTransceiver(kind, new RtpSender("sender" + id, track, streamIds), new RtpReceiver("receiver" + id));
        transceivers.add(t);
        return t;
    }

    private void ensureKind(String kind) {
        for (RtpTransceiver t : transceivers) if (t.kind.equals(kind)) return;
        newTransceiver(kind, null, Collections.emptyList());
    }

    private RtpTransceiver byMid(String mid) {
        for (RtpTransceiver t : transceivers) if (mid.equals(t.mid)) return t;
        return null;
    }

    private void noteMid(String mid) {
        try {
            nextMid = Math.max(nextMid, Integer.parseInt(mid) + 1);
        } catch (NumberFormatException ignored) {
            // A mid that is not a number does not collide with the numbers given here.
        }
    }

    /**
     * The sections in "m=" order: those already placed, then (for an offer) new ones, which get a
     * place and a mid here. An answer has only the sections of the offer.
     */
    private List<RtpTransceiver> sectionOrder(boolean addFresh) {
        List<RtpTransceiver> placed = new ArrayList<>();
        List<RtpTransceiver> fresh = new ArrayList<>();
        for (RtpTransceiver t : transceivers) (t.mLineIndex >= 0 ? placed : fresh).add(t);
        placed.sort((a, b) -> Integer.compare(a.mLineIndex, b.mLineIndex));
        if (!addFresh) return placed;
        for (RtpTransceiver t : fresh) {
            t.mLineIndex = placed.size();
            if (t.mid == null) t.mid = String.valueOf(nextMid++);
            placed.add(t);
        }
        return placed;
    }

    // ---- SDP text

    private String write(List<RtpTransceiver> order, List<String> directions, String setup) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(sessionId).append(' ').append(sessionVersion++).append(" IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\n");
        sdp.append("t=0 0\r\n");
        if (!order.isEmpty()) {
            sdp.append("a=group:BUNDLE");
            for (RtpTransceiver t : order) sdp.append(' ').append(t.mid);
            sdp.append("\r\n");
        }
        Set<String> streams = new LinkedHashSet<>();
        for (int i = 0; i < order.size(); i++) {
            if (sends(directions.get(i)) && order.get(i).sender.track() != null) streams.addAll(order.get(i).sender.streamIds);
        }
        sdp.append("a=msid-semantic: WMS");
        for (String stream : streams) sdp.append(' ').append(stream);
        sdp.append("\r\n");
        for (int i = 0; i < order.size(); i++) {
            RtpTransceiver t = order.get(i);
            String direction = directions.get(i);
            boolean audio = t.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND);
            // Each section lists a single codec: opus at payload 111 for audio, VP8 at 96 for
            // video. The library's descriptions list many codecs with feedback, extension and SSRC
            // lines, so code that reads codecs from these texts sees far less than on a device.
            int payload = audio ? 111 : 96;
            sdp.append("m=").append(t.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(payload).append("\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\n");
            sdp.append("a=rtcp:9 IN IP4 0.0.0.0\r\n");
            sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\n");
            sdp.append("a=ice-pwd:").append(icePwd).append("\r\n");
            sdp.append("a=ice-options:trickle\r\n");
            sdp.append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
            sdp.append("a=setup:").append(setup).append("\r\n");
            sdp.append("a=mid:").append(t.mid).append("\r\n");
            sdp.append("a=").append(direction).append("\r\n");
            MediaStreamTrack track = t.sender.track();
            if (sends(direction) && track != null) {
                String trackId = track.id();
                if (t.sender.streamIds.isEmpty()) sdp.append("a=msid:- ").append(trackId).append("\r\n");
                for (String stream : t.sender.streamIds) sdp.append("a=msid:").append(stream).append(' ').append(trackId).append("\r\n");
            }
            sdp.append("a=rtcp-mux\r\n");
            sdp.append("a=rtpmap:").append(payload).append(audio ? " opus/48000/2" : " VP8/90000").append("\r\n");
        }
        return sdp.toString();
    }

    private static final class Section {
        String kind;
        String mid;
        String direction = "sendrecv";
        boolean rejected;
        String ufrag;
        final List<String[]> msids = new ArrayList<>();
    }

    private static final class Parsed {
        String ufrag;
        final List<Section> sections = new ArrayList<>();

        String firstUfrag() {
            for (Section s : sections) if (s.ufrag != null) return s.ufrag;
            return ufrag;
        }
    }

    /** Reads the parts of an SDP text the stand-in uses; null when it is not an SDP text. */
    private static Parsed parse(String text) {
        String[] lines = text.split("\r?\n");
        // Only the v= line, the "x=" form of each line and the first two fields of each m= line
        // are checked. The library's parser also requires the o=, s= and t= lines and validates
        // many attributes, so some texts that it refuses pass here.
        if (lines.length == 0 || !lines[0].trim().equals("v=0")) return null;
        Parsed parsed = new Parsed();
        Section current = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            if (line.length() < 2 || line.charAt(1) != '=') return null;
            if (line.startsWith("m=")) {
                String[] fields = line.substring(2).split(" ");
                if (fields.length < 2) return null;
                current = new Section();
                current.kind = fields[0];
                current.rejected = fields[1].equals("0");
                parsed.sections.add(current);
                continue;
            }
            if (!line.startsWith("a=")) continue;
            String attribute = line.substring(2);
            if (attribute.startsWith("ice-ufrag:")) {
                if (current == null) parsed.ufrag = attribute.substring(10);
                else current.ufrag = attribute.substring(10);
            } else if (current != null) {
                if (attribute.startsWith("mid:")) {
                    current.mid = attribute.substring(4);
                } else if (attribute.equals("sendrecv") || attribute.equals("sendonly") || attribute.equals("recvonly") || attribute.equals("inactive")) {
                    current.direction = attribute;
                } else if (attribute.startsWith("msid:")) {
                    String[] ids = attribute.substring(5).trim().split(" ");
                    current.msids.add(new String[] {ids[0], ids.length > 1 ? ids[1] : ids[0]});
                }
            }
        }
        for (int i = 0; i < parsed.sections.size(); i++) {
            Section s = parsed.sections.get(i);
            if (s.mid == null) s.mid = String.valueOf(i);
            if (s.rejected) s.direction = "inactive";
        }
        return parsed;
    }

    private static boolean sends(String direction) {
        return direction.equals("sendrecv") || direction.equals("sendonly");
    }

    private static String answerDirection(String wanted, String offered) {
        boolean send = sends(wanted) && offered != null && (offered.equals("sendrecv") || offered.equals("recvonly"));
        boolean receive = offered != null && sends(offered);
        return send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive");
    }


    private static String candidate(String type, String protocol, long priority, String address, int port, String extra, String ufrag) {
        String foundation = Integer.toUnsignedString((type + protocol + address).hashCode());
        return "candidate:" + foundation + " 1 " + protocol + " " + priority + " " + address + " " + port + " typ " + type
                + extra + " generation 0 ufrag " + ufrag + " network-id 1";
    }

    /** The host of a "turn:" or "turns:" URL, or null for any other URL. */
    private static String turnHost(String url) {
        String rest;
        if (url.startsWith("turn:")) rest = url.substring(5);
        else if (url.startsWith("turns:")) rest = url.substring(6);
        else return null;
        int query = rest.indexOf('?');
        if (query >= 0) rest = rest.substring(0, query);
        if (rest.startsWith("[")) {
            int close = rest.indexOf(']');
            return close > 0 ? rest.substring(1, close) : null;
        }
        int colon = rest.indexOf(':');
        if (colon >= 0) rest = rest.substring(0, colon);
        return rest.isEmpty() ? null : rest;
    }

    private void newIceCredentials() {
        iceUfrag = randomIceString(4);
        icePwd = randomIceString(24);
    }

    private static String randomIceString(int length) {
        StringBuilder s = new StringBuilder(length);
        for (int i = 0; i < length; i++) s.append(ICE_CHARS.charAt(random.nextInt(ICE_CHARS.length())));
        return s.toString();
    }

    /** The fingerprint of this connection's made-up DTLS certificate. */
    private static String makeFingerprint() {
        byte[] certificate = new byte[64];
        random.nextBytes(certificate);
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(certificate);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder s = new StringBuilder();
        for (byte b : digest) {
            if (s.length() > 0) s.append(':');
            s.append(String.format("%02X", b & 0xff));
        }
        return s.toString();
    }

    private static String firstLine(String text) {
        int end = text.indexOf('\n');
        return (end < 0 ? text : text.substring(0, end)).trim();
    }

    // ---- the signaling thread

    private void post(Runnable task) {
        schedule(0, task);
    }

    private void schedule(long delayMs, Runnable task) {
        factory.signalingThread.schedule(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                // An observer that throws crashes the thread's work as it would on the device: the
                // thread's uncaught-exception handler gets it, and the thread goes on with the next task.
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, t);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
