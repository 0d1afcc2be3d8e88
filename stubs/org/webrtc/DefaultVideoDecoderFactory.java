// Stand-in for org.webrtc.DefaultVideoDecoderFactory (Google WebRTC for Android). The real engine
// is native Android code (hardware and software decoders) that can't run here; the factory keeps the
// context it was made with.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}
