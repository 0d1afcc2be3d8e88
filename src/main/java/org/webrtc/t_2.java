/*
 * Callable that returns the result of a static StreamEncoderWrapper call, so it can be submitted
 * to an executor and its result read back through a Future.
 */
package org.webrtc;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class t_2 implements Callable {
    public final int a;
    public final Object c;
    public final Object d;
    public final SimulcastAlignedVideoEncoderFactory.StreamEncoderWrapper b;

    public t_2(SimulcastAlignedVideoEncoderFactory.StreamEncoderWrapper streamEncoderWrapper, Object first, Object second, int kind) {
        this.a = kind;
        this.b = streamEncoderWrapper;
        this.c = first;
        this.d = second;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        // Kind 0 calls f with settings and callback, and any other kind calls e with a frame and
        // encode info. The Object fields are cast here, so they must match the kind.
        switch (this.a) {
            case 0:
                return SimulcastAlignedVideoEncoderFactory.StreamEncoderWrapper.f(this.b, (VideoEncoder.Settings) this.c, (VideoEncoder.Callback) this.d);
            default:
                return SimulcastAlignedVideoEncoderFactory.StreamEncoderWrapper.e(this.b, (VideoFrame) this.c, (VideoEncoder.EncodeInfo) this.d);
        }
    }
}
