// Stand-in for org.webrtc.EglBase (Google WebRTC for Android). The real engine is native Android
// code (EGL/OpenGL) that can't run here. create() gives an object whose context is a plain token
// that renderers, texture helpers and codec factories are handed; nothing is drawn with it.
package org.webrtc;

public interface EglBase {
    interface Context {
        long getNativeEglContext();
    }

    static EglBase create() {
        Context context = new Context() {
            @Override
            public long getNativeEglContext() {
                return System.identityHashCode(this);
            }
        };
        return () -> context;
    }

    Context getEglBaseContext();
}
