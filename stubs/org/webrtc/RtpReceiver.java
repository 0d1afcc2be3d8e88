// Stand-in for org.webrtc.RtpReceiver (Google WebRTC for Android). The real engine is native
// Android code that can't load here. The receiving half of a transceiver: the remote track, made
// when the remote description first says the other side sends on this media section.
package org.webrtc;

public class RtpReceiver {
    private final String id;
    volatile MediaStreamTrack track;

    RtpReceiver(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
