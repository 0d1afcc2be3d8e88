/*
 * Runnable that passes a frame and its encode info to a static HardwareVideoEncoderWrapper method
 * so the call can run on another thread.
 */
package org.webrtc;

public final class l_2 implements Runnable {
    public final int d;
    public final VideoFrame f;
    public final VideoEncoder.EncodeInfo g;
    public final HardwareVideoEncoderWrapper e;

    public l_2(HardwareVideoEncoderWrapper hardwareVideoEncoderWrapper, VideoFrame videoFrame, VideoEncoder.EncodeInfo encodeInfo, int kind) {
        this.d = kind;
        this.e = hardwareVideoEncoderWrapper;
        this.f = videoFrame;
        this.g = encodeInfo;
    }

    @Override
    public final void run() {
        // Kind 0 selects d, and any other value, not only 1, selects c, with the same three
        // arguments.
        switch (this.d) {
            case 0:
                HardwareVideoEncoderWrapper.d(this.e, this.f, this.g);
                return;
            default:
                HardwareVideoEncoderWrapper.c(this.e, this.f, this.g);
                return;
        }
    }
}
