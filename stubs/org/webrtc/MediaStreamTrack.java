// Stand-in for org.webrtc.MediaStreamTrack (Google WebRTC for Android). The real engine is native
// Android code that can't load here; see PeerConnection. A track with an id and a kind that can be
// enabled, disabled and disposed; a disposed track refuses further use as the real one does.
package org.webrtc;

public class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    public enum State {
        LIVE, ENDED
    }

    private final String id;
    private final String kind;
    private volatile boolean enabled = true;
    private volatile State state = State.LIVE;
    private volatile boolean disposed;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        checkTrackExists();
        return id;
    }

    public String kind() {
        checkTrackExists();
        return kind;
    }

    public boolean enabled() {
        checkTrackExists();
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        checkTrackExists();
        enabled = enable;
        return true;
    }

    public State state() {
        checkTrackExists();
        return state;
    }

    public void dispose() {
        checkTrackExists();
        state = State.ENDED;
        disposed = true;
    }

    /** Ends the track, as a remote track ends when its connection closes. */
    void end() {
        state = State.ENDED;
    }

    boolean isDisposed() {
        return disposed;
    }

    void checkTrackExists() {
        if (disposed) throw new IllegalStateException("MediaStreamTrack has been disposed.");
    }

    @Override
    public String toString() {
        return kind + " track " + id;
    }
}
