// Stand-in for org.webrtc.VideoEncoder (Google WebRTC for Android). The real engine is native
// Android code (MediaCodec and software codecs) that can't run here. The stand-in encoders encode
// nothing; they keep their settings and count the frames they are given.
package org.webrtc;

public interface VideoEncoder {
    class Settings {
        public final int width;
        public final int height;
        public final int maxFramerate;

        public Settings(int width, int height, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.maxFramerate = maxFramerate;
        }
    }

    class EncodeInfo {
        public final boolean keyFrame;

        public EncodeInfo(boolean keyFrame) {
            this.keyFrame = keyFrame;
        }
    }

    /** Where encoded frames would go; nothing is encoded here, so it is never called. */
    interface Callback {
    }

    VideoCodecStatus initEncode(Settings settings, Callback callback);

    VideoCodecStatus encode(VideoFrame frame, EncodeInfo info);
}
