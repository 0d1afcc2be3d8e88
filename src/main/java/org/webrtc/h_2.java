/*
 * Runnable that defers one of two static calls so it can run on another thread: kind 0 calls
 * EglRenderer.b with a latch and frame listener, and any other kind calls VideoFileRenderer.a with
 * an I420 buffer and frame.
 */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public final class h_2 implements Runnable {
    public final int d;
    public final Object f;
    public final Object g;
    public final VideoSink e;

    public h_2(VideoSink sink, Object first, Object second, int kind) {
        this.d = kind;
        this.e = sink;
        this.f = first;
        this.g = second;
    }

    @Override
    public final void run() {
        // The Object fields are cast only here, so the constructor arguments must match the kind
        // or a ClassCastException follows.
        switch (this.d) {
            case 0:
                EglRenderer.b((EglRenderer) this.e, (CountDownLatch) this.f, (EglRenderer.FrameListener) this.g);
                return;
            default:
                VideoFileRenderer.a((VideoFileRenderer) this.e, (VideoFrame.I420Buffer) this.f, (VideoFrame) this.g);
                return;
        }
    }
}
