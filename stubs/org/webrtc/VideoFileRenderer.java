// Stand-in for org.webrtc.VideoFileRenderer (Google WebRTC for Android). The real engine is native
// Android code (OpenGL conversion to I420 written to a .y4m file) that can't run here. The stand-in
// writes no file: it counts the frames it would write and releases them. a, b and d are the bodies
// that the app's org.webrtc.h_2 and y_2 run (R8 made them accessors).
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class VideoFileRenderer implements VideoSink {
    final String outputFile;
    final int outputFileWidth;
    final int outputFileHeight;
    private volatile int framesWritten;
    private volatile boolean released;

    public VideoFileRenderer(String outputFile, int outputFileWidth, int outputFileHeight) {
        if (outputFileWidth % 2 == 1 || outputFileHeight % 2 == 1) {
            throw new IllegalArgumentException("Does not support uneven width or height");
        }
        this.outputFile = outputFile;
        this.outputFileWidth = outputFileWidth;
        this.outputFileHeight = outputFileHeight;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        frame.retain();
        b(this, frame);
    }

    int framesWritten() {
        return framesWritten;
    }

    /** Writes one frame, given as an I420 buffer, and releases both. */
    static void a(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        if (!renderer.released) renderer.framesWritten++;
        if (buffer != frame.getBuffer()) buffer.release();
        frame.release();
    }

    /** Renders one retained frame: an I420 frame is written, any other is only released. */
    static void b(VideoFileRenderer renderer, VideoFrame frame) {
        VideoFrame.Buffer buffer = frame.getBuffer();
        if (buffer instanceof VideoFrame.I420Buffer) a(renderer, (VideoFrame.I420Buffer) buffer, frame);
        else frame.release();
    }

    /** Finishes the file, then lets the waiting caller go on. */
    static void d(VideoFileRenderer renderer, CountDownLatch latch) {
        renderer.released = true;
        latch.countDown();
    }
}
