/*
 * Runnable that packs six deferred static calls: kind 0 TextureBufferImpl.a, 1 EglRenderer.g, 2
 * EglRenderer.e, 3 VideoFileRenderer.b, and 4 VideoFileRenderer.d, while any other value calls
 * VideoSource.b.
 */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public final class y_2 implements Runnable {
    public final int d;
    public final Object e;
    public final Object f;

    /**
     * Unlike the sibling runnables, kind comes first. The target and argument must be the types
     * that kind's case casts to, for example a CountDownLatch for kinds 2 and 4.
     */
    public y_2(int kind, Object target, Object arg) {
        this.d = kind;
        this.e = target;
        this.f = arg;
    }

    @Override
    public final void run() {
        switch (this.d) {
            case 0:
                TextureBufferImpl.a((TextureBufferImpl) this.e, (TextureBufferImpl.RefCountMonitor) this.f);
                return;
            case 1:
                EglRenderer.g((EglRenderer) this.e, (Runnable) this.f);
                return;
            case 2:
                EglRenderer.e((EglRenderer) this.e, (CountDownLatch) this.f);
                return;
            case 3:
                VideoFileRenderer.b((VideoFileRenderer) this.e, (VideoFrame) this.f);
                return;
            case 4:
                VideoFileRenderer.d((VideoFileRenderer) this.e, (CountDownLatch) this.f);
                return;
            default:
                VideoSource.b((VideoSource) this.e, (VideoFrame) this.f);
                return;
        }
    }
}
