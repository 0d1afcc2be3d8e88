// Stand-in for org.webrtc.MediaStream (Google WebRTC for Android). The real engine is native
// Android code that can't load here. A remote stream named by an "a=msid:" line of the remote
// description, holding the remote tracks that name it.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new CopyOnWriteArrayList<>();
    public final List<VideoTrack> videoTracks = new CopyOnWriteArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    void add(MediaStreamTrack track) {
        if (track instanceof AudioTrack && !audioTracks.contains(track)) audioTracks.add((AudioTrack) track);
        if (track instanceof VideoTrack && !videoTracks.contains(track)) videoTracks.add((VideoTrack) track);
    }

    @Override
    public String toString() {
        return "[" + id + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
    }
}
