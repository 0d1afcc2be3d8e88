// Stand-in for org.webrtc.SurfaceViewRenderer (Google WebRTC for Android). The real engine is
// native Android code (OpenGL drawing into the surface) that can't run here. It is an Android
// SurfaceView and a VideoSink: frames it is given (none come from the stand-in's tracks) go to an
// EglRenderer stand-in that draws nothing, and are reported to the RendererEvents (first frame,
// resolution change). a is the body that the app's org.webrtc.w_2 runs (R8 made it an accessor).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private final EglRenderer eglRenderer;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
        this.eglRenderer = new EglRenderer(resourceName());
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.eglRenderer = new EglRenderer(resourceName());
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        synchronized (this) {
            this.rendererEvents = rendererEvents;
            this.rotatedFrameWidth = 0;
            this.rotatedFrameHeight = 0;
            this.initialized = true;
        }
    }

    public void release() {
        synchronized (this) {
            initialized = false;
        }
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first;
        boolean resized;
        synchronized (this) {
            if (!initialized) return;
            events = rendererEvents;
            first = !firstFrameRendered;
            firstFrameRendered = true;
            resized = frame.getBuffer().getWidth() != frameWidth || frame.getBuffer().getHeight() != frameHeight || frame.getRotation() != frameRotation;
            frameWidth = frame.getBuffer().getWidth();
            frameHeight = frame.getBuffer().getHeight();
            frameRotation = frame.getRotation();
        }
        eglRenderer.onFrame(frame);
        if (events != null && first) events.onFirstFrameRendered();
        if (resized) {
            if (events != null) events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
            int width = frame.getRotatedWidth();
            int height = frame.getRotatedHeight();
            post(() -> a(this, width, height));
        }
    }

    private String resourceName() {
        if (getId() == NO_ID) return "";
        try {
            return getResources().getResourceEntryName(getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** On the UI thread after a frame-size change: keeps the new size and asks for a new layout. */
    static void a(SurfaceViewRenderer renderer, int rotatedWidth, int rotatedHeight) {
        renderer.rotatedFrameWidth = rotatedWidth;
        renderer.rotatedFrameHeight = rotatedHeight;
        renderer.requestLayout();
    }
}
