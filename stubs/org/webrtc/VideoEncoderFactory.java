// Stand-in for org.webrtc.VideoEncoderFactory (Google WebRTC for Android). The real engine is
// native Android code (MediaCodec and software codecs) that can't run here; nothing is encoded, so
// the factory type only names what PeerConnectionFactory.Builder is given.
package org.webrtc;

public interface VideoEncoderFactory {
}
