// Stand-in for org.webrtc.VideoCapturer (Google WebRTC for Android). The real engine is native
// Android code that can't run here. What a capturer is told: where to report (initialize), when to
// start and stop.
package org.webrtc;

import android.content.Context;

public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    boolean isScreencast();

    void dispose();
}
