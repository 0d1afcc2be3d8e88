/*
 * Runnable that passes encoder settings and a callback to a static HardwareVideoEncoderWrapper
 * method so the call runs on another thread.
 */
package org.webrtc;

public final class m_2 implements Runnable {
    public final int d;
    public final VideoEncoder.Callback g;
    public final VideoEncoder.Settings f;
    public final HardwareVideoEncoderWrapper e;

    public m_2(HardwareVideoEncoderWrapper hardwareVideoEncoderWrapper, VideoEncoder.Settings settings, VideoEncoder.Callback callback, int kind) {
        this.d = kind;
        this.e = hardwareVideoEncoderWrapper;
        this.f = settings;
        this.g = callback;
    }

    @Override
    public final void run() {
        // Kind 0 calls a; every other kind calls b, with the same wrapper, settings and callback.
        switch (this.d) {
            case 0:
                HardwareVideoEncoderWrapper.a(this.e, this.f, this.g);
                return;
            default:
                HardwareVideoEncoderWrapper.b(this.e, this.f, this.g);
                return;
        }
    }
}
