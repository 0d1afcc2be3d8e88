// Stand-in for org.webrtc.Camera2Enumerator (Google WebRTC for Android). The real engine is native
// Android code that can't run here. The device names and facing come from the Context's
// CameraManager (under Robolectric: the cameras the test adds to ShadowCameraManager, none by
// default); the capturers it makes report start and stop to their observer and capture no frames.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Unlike WebRTC's Camera2Enumerator, whose capturers open the camera on a camera thread and report
 * back from it, the capturers made here call their events handler and observer at once, on the
 * calling thread, with success always true.
 */
public class Camera2Enumerator {
    private final Context context;
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        this.context = context;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public String[] getDeviceNames() {
        try {
            return cameraManager == null ? new String[0] : cameraManager.getCameraIdList();
        } catch (Exception e) {
            return new String[0];
        }
    }

    public boolean isFrontFacing(String deviceName) {
        try {
            Integer facing = cameraManager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (Exception e) {
            return false;
        }
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName, eventsHandler);
    }

    private static final class Capturer implements CameraVideoCapturer {
        private final String deviceName;
        private final CameraEventsHandler eventsHandler;
        private CapturerObserver observer;
        private boolean capturing;
        private boolean disposed;

        Capturer(String deviceName, CameraEventsHandler eventsHandler) {
            this.deviceName = deviceName;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            this.observer = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            synchronized (this) {
                if (disposed) throw new IllegalStateException("capturer is disposed.");
                if (observer == null) throw new IllegalStateException("CameraCapturer must be initialized before calling startCapture.");
                if (capturing) return;
                capturing = true;
            }
            if (eventsHandler != null) eventsHandler.onCameraOpening(deviceName);
            observer.onCapturerStarted(true);
        }

        @Override
        public void stopCapture() {
            synchronized (this) {
                if (!capturing) return;
                capturing = false;
            }
            observer.onCapturerStopped();
            if (eventsHandler != null) eventsHandler.onCameraClosed();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void dispose() {
            stopCapture();
            synchronized (this) {
                disposed = true;
            }
        }
    }
}
