// Stand-in for org.webrtc.RtpSender (Google WebRTC for Android). The real engine is native Android
// code that can't load here. The sending half of a transceiver: the local track it sends and the
// stream ids that go into its "a=msid:" lines.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpSender {
    private final String id;
    private volatile MediaStreamTrack track;
    volatile List<String> streamIds;

    RtpSender(String id, MediaStreamTrack track, List<String> streamIds) {
        this.id = id;
        this.track = track;
        this.streamIds = new ArrayList<>(streamIds);
    }

    public String id() {
        return id;
    }

    public MediaStreamTrack track() {
        return track;
    }

    /** Starts sending a track on a section that had none (addTrack reusing a transceiver). */
    void attach(MediaStreamTrack track, List<String> streamIds) {
        this.track = track;
        this.streamIds = new ArrayList<>(streamIds);
    }
}
