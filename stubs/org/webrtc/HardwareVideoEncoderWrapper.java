// Stand-in for org.webrtc.HardwareVideoEncoderWrapper (stream-webrtc-android's wrapper that fits
// frames to what a hardware encoder takes). The real engine is native Android code (MediaCodec)
// that can't run here. The stand-in keeps its settings, re-initialises when a frame's size differs
// from them and counts encoded frames. a, b, c and d are the bodies that the app's org.webrtc.l_2
// and m_2 run (R8 made them accessors).
package org.webrtc;

public class HardwareVideoEncoderWrapper implements VideoEncoder {
    private volatile Settings settings;
    private volatile Callback callback;
    private volatile int initCount;
    private volatile int framesEncoded;

    public HardwareVideoEncoderWrapper() {
    }

    @Override
    public VideoCodecStatus initEncode(Settings settings, Callback callback) {
        a(this, settings, callback);
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus encode(VideoFrame frame, EncodeInfo info) {
        if (settings == null) return VideoCodecStatus.UNINITIALIZED;
        d(this, frame, info);
        return VideoCodecStatus.OK;
    }

    int framesEncoded() {
        return framesEncoded;
    }

    /** First initialisation: keeps the settings and the callback. */
    static void a(HardwareVideoEncoderWrapper wrapper, Settings settings, Callback callback) {
        wrapper.settings = settings;
        wrapper.callback = callback;
        wrapper.initCount = 1;
    }

    /** Re-initialisation with new settings (a new frame size), keeping the count of inits. */
    static void b(HardwareVideoEncoderWrapper wrapper, Settings settings, Callback callback) {
        wrapper.settings = settings;
        wrapper.callback = callback;
        wrapper.initCount++;
    }

    /** Encodes one frame with the current settings. */
    static void c(HardwareVideoEncoderWrapper wrapper, VideoFrame frame, EncodeInfo info) {
        if (wrapper.settings == null) return;
        wrapper.framesEncoded++;
    }

    /** Encodes one frame, re-initialising first when its size differs from the settings. */
    static void d(HardwareVideoEncoderWrapper wrapper, VideoFrame frame, EncodeInfo info) {
        Settings current = wrapper.settings;
        if (current != null && (frame.getRotatedWidth() != current.width || frame.getRotatedHeight() != current.height)) {
            b(wrapper, new Settings(frame.getRotatedWidth(), frame.getRotatedHeight(), current.maxFramerate), wrapper.callback);
        }
        c(wrapper, frame, info);
    }
}
