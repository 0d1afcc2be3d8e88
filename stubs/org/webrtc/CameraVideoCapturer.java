// Stand-in for org.webrtc.CameraVideoCapturer (Google WebRTC for Android). The real engine is
// native Android code (Camera2 into an OpenGL texture) that can't run here. A camera capturer that
// Camera2Enumerator makes; the stand-in opens no camera and captures no frames.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraOpening(String cameraName);

        void onCameraClosed();
    }
}
