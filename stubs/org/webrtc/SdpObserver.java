// Stand-in for org.webrtc.SdpObserver (Google WebRTC for Android). The real engine is native
// Android code that can't load here; see PeerConnection. The stand-in calls these on the factory's
// signaling thread.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
