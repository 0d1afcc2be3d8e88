// Stand-in for org.webrtc.SimulcastAlignedVideoEncoderFactory (stream-webrtc-android). The real
// engine is native Android code that can't run here. StreamEncoderWrapper hands each call on to the
// encoder it wraps; f and e are the bodies that the app's org.webrtc.t_2 runs (R8 made them
// accessors).
package org.webrtc;

public class SimulcastAlignedVideoEncoderFactory implements VideoEncoderFactory {
    final EglBase.Context sharedContext;

    public SimulcastAlignedVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
    }

    public static class StreamEncoderWrapper implements VideoEncoder {
        private final VideoEncoder encoder;

        public StreamEncoderWrapper(VideoEncoder encoder) {
            this.encoder = encoder;
        }

        @Override
        public VideoCodecStatus initEncode(Settings settings, Callback callback) {
            return (VideoCodecStatus) f(this, settings, callback);
        }

        @Override
        public VideoCodecStatus encode(VideoFrame frame, EncodeInfo info) {
            return (VideoCodecStatus) e(this, frame, info);
        }

        /** Encodes one frame with the wrapped encoder. */
        static Object e(StreamEncoderWrapper wrapper, VideoFrame frame, EncodeInfo info) {
            return wrapper.encoder.encode(frame, info);
        }

        /** Initialises the wrapped encoder. */
        static Object f(StreamEncoderWrapper wrapper, Settings settings, Callback callback) {
            return wrapper.encoder.initEncode(settings, callback);
        }
    }
}
