// Stand-in for org.webrtc.VideoSource (Google WebRTC for Android). The real engine is native
// Android code that can't load here. Frames that its capturer observer gets go on to every track made
// from it (and from there to the tracks' sinks); the camera stand-in captures none.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private volatile boolean capturerRunning;
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturerRunning = success;
        }

        @Override
        public void onCapturerStopped() {
            capturerRunning = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            b(VideoSource.this, frame);
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    @Override
    public void dispose() {
        tracks.clear();
        super.dispose();
    }

    boolean isScreencast() {
        return isScreencast;
    }

    boolean isCapturerRunning() {
        return capturerRunning;
    }

    void attach(VideoTrack track) {
        tracks.add(track);
    }

    void detach(VideoTrack track) {
        tracks.remove(track);
    }

    /** Hands a captured frame to the tracks made from this source, unless the source has ended. */
    static void b(VideoSource source, VideoFrame frame) {
        if (source.state() == State.ENDED) return;
        for (VideoTrack track : source.tracks) track.deliver(frame);
    }
}
