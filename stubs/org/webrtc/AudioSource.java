// Stand-in for org.webrtc.AudioSource (Google WebRTC for Android). The real engine is native
// Android code (the microphone path) that can't run here; the source keeps the constraints it was
// made with and records nothing.
package org.webrtc;

public class AudioSource extends MediaSource {
    private final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    MediaConstraints constraints() {
        return constraints;
    }
}
