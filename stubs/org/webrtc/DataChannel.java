// Stand-in for org.webrtc.DataChannel (Google WebRTC for Android). The real engine is native
// Android code that can't load here. The app only names the type (PeerConnection.Observer
// .onDataChannel); the stand-in opens no data channels, so none is ever handed over.
package org.webrtc;

public class DataChannel {
    private final String label;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
