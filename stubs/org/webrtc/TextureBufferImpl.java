// Stand-in for org.webrtc.TextureBufferImpl (Google WebRTC for Android). The real engine is native
// Android code (an OpenGL texture) that can't run here. A frame buffer with a size and a reference
// count that reports to its monitor; a is the body that the app's org.webrtc.y_2 runs when the
// count reaches zero (R8 made it an accessor).
package org.webrtc;

public class TextureBufferImpl implements VideoFrame.Buffer {
    public interface RefCountMonitor {
        void onRetain(TextureBufferImpl buffer);

        void onRelease(TextureBufferImpl buffer);

        void onDestroy(TextureBufferImpl buffer);
    }

    private final int width;
    private final int height;
    private final RefCountMonitor refCountMonitor;
    private int refCount = 1;

    public TextureBufferImpl(int width, int height, RefCountMonitor refCountMonitor) {
        this.width = width;
        this.height = height;
        this.refCountMonitor = refCountMonitor;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void retain() {
        synchronized (this) {
            refCount++;
        }
        refCountMonitor.onRetain(this);
    }

    @Override
    public void release() {
        boolean last;
        synchronized (this) {
            if (refCount <= 0) throw new IllegalStateException("release() called on a buffer that is already released");
            last = --refCount == 0;
        }
        refCountMonitor.onRelease(this);
        if (last) a(this, refCountMonitor);
    }

    /** The buffer's last reference is gone: tells the monitor it is destroyed. */
    static void a(TextureBufferImpl buffer, RefCountMonitor monitor) {
        monitor.onDestroy(buffer);
    }
}
