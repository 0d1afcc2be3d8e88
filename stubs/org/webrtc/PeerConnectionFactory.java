// Stand-in for org.webrtc.PeerConnectionFactory (Google WebRTC for Android). The real engine is
// native Android code (libjingle_peerconnection_so) that can't load here. As with the real one,
// initialize() must come before builder().createPeerConnectionFactory(). Each factory owns one
// background "signaling thread"; its peer connections run their negotiation steps and call their
// observers there. Sources and tracks are plain objects (see AudioTrack, VideoTrack).
package org.webrtc;

import android.content.Context;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnectionFactory {
    private static volatile Context applicationContext;
    private static final AtomicInteger factories = new AtomicInteger();

    public static class InitializationOptions {
        final Context applicationContext;

        private InitializationOptions(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext);
            }
        }
    }

    public static class Builder {
        private VideoEncoderFactory videoEncoderFactory;
        private VideoDecoderFactory videoDecoderFactory;

        private Builder() {
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
            this.videoEncoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            this.videoDecoderFactory = factory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (applicationContext == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory(videoEncoderFactory, videoDecoderFactory);
        }
    }

    public static void initialize(InitializationOptions options) {
        // Only records the context; the real initialize also loads and initializes the native
        // WebRTC library.
        applicationContext = options.applicationContext;
    }

    public static Builder builder() {
        return new Builder();
    }

    final VideoEncoderFactory videoEncoderFactory;
    final VideoDecoderFactory videoDecoderFactory;
    final ScheduledExecutorService signalingThread;

    private PeerConnectionFactory(VideoEncoderFactory videoEncoderFactory, VideoDecoderFactory videoDecoderFactory) {
        this.videoEncoderFactory = videoEncoderFactory;
        this.videoDecoderFactory = videoDecoderFactory;
        String name = "signaling_thread-" + factories.incrementAndGet();
        // Each factory gets its own daemon Java thread, numbered from the static counter
        // (signaling_thread-1, signaling_thread-2, ...), where the real factory runs a native
        // signaling thread.
        this.signalingThread = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        if (observer == null) return null;
        return new PeerConnection(this, rtcConfig, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id, source);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }
}
