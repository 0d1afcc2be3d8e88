// Stand-in for org.webrtc.VideoTrack (Google WebRTC for Android). The real engine is native Android
// code that can't load here. Sinks added here get the frames that reach the track's VideoSource
// while the track is enabled; a remote track has no source here, so its sinks get no frames.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final VideoSource source;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id, VideoSource source) {
        super(id, VIDEO_TRACK_KIND);
        this.source = source;
        if (source != null) source.attach(this);
    }

    public void addSink(VideoSink sink) {
        if (sink == null) throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        checkTrackExists();
        if (!sinks.contains(sink)) sinks.add(sink);
    }

    /** As the library: only a sink still attached is detached, so after dispose (no sinks) it does nothing. */
    public void removeSink(VideoSink sink) {
        if (!sinks.contains(sink)) return;
        checkTrackExists();
        sinks.remove(sink);
    }

    @Override
    public void dispose() {
        checkTrackExists();
        sinks.clear();
        if (source != null) source.detach(this);
        super.dispose();
    }

    /** Hands a frame from the source to every sink while the track is enabled. */
    void deliver(VideoFrame frame) {
        if (isDisposed() || !enabled()) return;
        for (VideoSink sink : sinks) sink.onFrame(frame);
    }
}
