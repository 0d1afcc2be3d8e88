// Stand-in for org.webrtc.CapturerObserver (Google WebRTC for Android). The real engine is native
// Android code that can't load here. What a capturer reports to its VideoSource.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
