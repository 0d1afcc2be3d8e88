// Stand-in for org.webrtc.VideoSink (Google WebRTC for Android). The real engine is native Android
// code that can't load here. Receives the frames of a VideoTrack; in the stand-in only frames that
// reach a VideoSource are passed on (the camera stand-in captures none).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
