// Stand-in for org.webrtc.VideoDecoderFactory (Google WebRTC for Android). The real engine is
// native Android code that can't run here; nothing is decoded, so the factory type only names what
// PeerConnectionFactory.Builder is given.
package org.webrtc;

public interface VideoDecoderFactory {
}
