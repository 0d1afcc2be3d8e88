// Stand-in for org.webrtc.SurfaceTextureHelper (Google WebRTC for Android). The real engine is
// native Android code (an OpenGL texture fed by the camera on its own thread) that can't run here.
// The helper keeps its thread name, its context and the texture size it is given.
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;
    private final EglBase.Context sharedContext;
    private volatile int textureWidth;
    private volatile int textureHeight;
    private volatile boolean disposed;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public void dispose() {
        disposed = true;
    }

    /** Sets the size of the texture that frames are captured into. */
    static void g(SurfaceTextureHelper helper, int width, int height) {
        if (width <= 0) throw new IllegalArgumentException("Texture width must be positive, but was " + width);
        if (height <= 0) throw new IllegalArgumentException("Texture height must be positive, but was " + height);
        if (helper.disposed) return;
        helper.textureWidth = width;
        helper.textureHeight = height;
    }
}
