// Stand-in for org.webrtc.MediaSource (Google WebRTC for Android). The real engine is native
// Android code that can't load here. The common base of AudioSource and VideoSource: a state that
// dispose() ends.
package org.webrtc;

public class MediaSource {
    public enum State {
        INITIALIZING, LIVE, ENDED, MUTED
    }

    private volatile State state = State.LIVE;

    MediaSource() {
    }

    public State state() {
        return state;
    }

    public void dispose() {
        if (state == State.ENDED) throw new IllegalStateException("MediaSource has been disposed.");
        state = State.ENDED;
    }
}
