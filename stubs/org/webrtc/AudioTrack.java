// Stand-in for org.webrtc.AudioTrack (Google WebRTC for Android). The real engine is native
// Android code that can't load here: no sound is captured or played; the track only carries its id,
// its enabled flag and, for a local track, its source.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private final AudioSource source;

    AudioTrack(String id, AudioSource source) {
        super(id, AUDIO_TRACK_KIND);
        this.source = source;
    }

    AudioSource source() {
        return source;
    }
}
