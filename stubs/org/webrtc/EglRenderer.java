// Stand-in for org.webrtc.EglRenderer (Google WebRTC for Android). The real engine is native
// Android code (OpenGL drawing on a render thread) that can't run here. The stand-in draws nothing:
// it counts the frames it is given and hands frame listeners a blank bitmap of each frame's size.
// b, e and g are the bodies that the app's org.webrtc.h_2 and y_2 run (R8 made them accessors).
package org.webrtc;

import android.graphics.Bitmap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class EglRenderer implements VideoSink {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    final String name;
    private final List<FrameListener> frameListeners = new CopyOnWriteArrayList<>();
    private volatile boolean released;
    private volatile int framesReceived;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void addFrameListener(FrameListener listener) {
        frameListeners.add(listener);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (released) return;
        framesReceived++;
        for (FrameListener listener : frameListeners) {
            listener.onFrame(Bitmap.createBitmap(Math.max(1, frame.getRotatedWidth()), Math.max(1, frame.getRotatedHeight()), Bitmap.Config.ARGB_8888));
        }
    }

    int framesReceived() {
        return framesReceived;
    }

    /** Removes a frame listener, then lets the waiting caller go on. */
    static void b(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        renderer.frameListeners.remove(listener);
        latch.countDown();
    }

    /** Releases the renderer (no more frames, no listeners), then lets the waiting caller go on. */
    static void e(EglRenderer renderer, CountDownLatch latch) {
        renderer.released = true;
        renderer.frameListeners.clear();
        latch.countDown();
    }

    /** Runs a piece of render-thread work, unless the renderer has been released. */
    static void g(EglRenderer renderer, Runnable work) {
        if (!renderer.released) work.run();
    }
}
