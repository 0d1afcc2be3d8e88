// Stand-in for org.webrtc.VideoCodecStatus (Google WebRTC for Android). The real engine is native
// Android code that can't run here. What the encoder stand-ins answer.
package org.webrtc;

public enum VideoCodecStatus {
    OK, ERROR, UNINITIALIZED
}
