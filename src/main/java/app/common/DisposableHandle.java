package app.common;

import androidx.compose.runtime.DisposableEffectResult;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * An R8-merged DisposableEffect result selected by kind. Kind 2 is the video view's
 * (app.onboarding.DisposableVideoSink): on disposal the renderer leaves the track's sinks, then
 * is released, undoing what the effect set up.
 */
public final class DisposableHandle implements DisposableEffectResult {
    public final int kind;
    public final Object first;
    public final Object second;

    public DisposableHandle(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispose() {
        switch (kind) {
            case 2: {
                VideoTrack videoTrack = (VideoTrack) first;
                SurfaceViewRenderer renderer = (SurfaceViewRenderer) second;
                videoTrack.removeSink(renderer);
                renderer.release();
                return;
            }
            default:
                throw new IllegalStateException("no disposal of kind " + kind);
        }
    }
}
