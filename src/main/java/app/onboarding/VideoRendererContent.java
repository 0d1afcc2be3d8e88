/*
 * Captures the arguments for RepoDialogs.renderVideoTrack and forwards them when invoked, together
 * with the first argument cast to P.o_2; the second argument is not read.
 */
package app.onboarding;

import app.call.CallManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.webrtc.VideoTrack;

public final class VideoRendererContent implements Function2 {

    public final CallManager rendererHolder;
    public final VideoTrack videoTrack;
    public final b0.q_2 modifier;
    public final boolean mirror;
    public final int scaleFlags;
    public final int contentFlags;

    public VideoRendererContent(CallManager rendererHolder, VideoTrack videoTrack, b0.q_2 modifier, boolean mirror, int scaleFlags, int contentFlags) {
        this.rendererHolder = rendererHolder;
        this.videoTrack = videoTrack;
        this.modifier = modifier;
        this.mirror = mirror;
        this.scaleFlags = scaleFlags;
        this.contentFlags = contentFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        P.o_2 c = (P.o_2) composer;
        // scaleFlags is ORed with 1 before P.b_2.w, so the low bit is always set: 6 becomes 7 and
        // 7 stays 7. contentFlags is passed unchanged.
        RepoDialogs.renderVideoTrack(this.rendererHolder, this.videoTrack, this.modifier, this.mirror, c, P.b_2.w(this.scaleFlags | 1), this.contentFlags);
        return Unit.INSTANCE;
    }

}
