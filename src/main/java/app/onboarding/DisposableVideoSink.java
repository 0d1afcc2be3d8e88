/*
 * Sets up a WebRTC SurfaceViewRenderer as the body of a DisposableEffect. It initializes the
 * renderer on the EGL context held by the CallManager, makes it fill its view while keeping aspect
 * ratio, and applies the mirror flag. It then registers the renderer as a sink of the video track
 * and returns a DisposableHandle of kind 2 that holds the track and the renderer.
 */
package app.onboarding;

import androidx.compose.runtime.DisposableEffectScope;

import app.call.CallManager;
import app.common.DisposableHandle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public final class DisposableVideoSink implements Function1 {

    public final CallManager eglHolder;
    public final boolean mirror;
    public final SurfaceViewRenderer renderer;
    public final VideoTrack videoTrack;

    public DisposableVideoSink(SurfaceViewRenderer renderer, CallManager eglHolder, boolean mirror, VideoTrack videoTrack) {
        this.renderer = renderer;
        this.eglHolder = eglHolder;
        this.mirror = mirror;
        this.videoTrack = videoTrack;
    }

    @Override
    public Object invoke(Object $this$DisposableEffect) {
        DisposableEffectScope disposableEffectScope = (DisposableEffectScope) $this$DisposableEffect;
        Intrinsics.checkNotNullParameter(disposableEffectScope, "$this$DisposableEffect");
        EglBase.Context sharedContext = this.eglHolder.eglBase.getEglBaseContext();
        // Null events means no first-frame or resolution-change callbacks are registered with the
        // renderer.
        RendererCommon.RendererEvents rendererEvents = null;
        VideoTrack videoTrack = this.videoTrack;
        this.renderer.init(sharedContext, rendererEvents);
        this.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        this.renderer.setMirror(this.mirror);
        // Sink registration comes after init and configuration, so the renderer is fully set up
        // before the track can hand it frames.
        videoTrack.addSink(this.renderer);
        return new DisposableHandle(2, videoTrack, this.renderer);
    }

}
