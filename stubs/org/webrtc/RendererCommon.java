// Stand-in for org.webrtc.RendererCommon (Google WebRTC for Android). The real engine is native
// Android code that can't load here. The renderer callbacks and scaling types that
// SurfaceViewRenderer takes.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }
}
