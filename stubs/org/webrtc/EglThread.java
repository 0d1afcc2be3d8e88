// Stand-in for org.webrtc.EglThread (Google WebRTC for Android). The real engine is native Android
// code (a thread owning an EGL context) that can't run here. The stand-in's thread is a queue of
// work that c and d run; they are the bodies that the app's org.webrtc.j runs (R8 made them
// accessors).
package org.webrtc;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EglThread {
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile boolean released;

    public EglThread() {
    }

    /** Queues work for the thread; refused once the thread has been released. */
    public boolean post(Runnable work) {
        if (released) return false;
        queue.add(work);
        return true;
    }

    /** Releases the thread: runs the work still queued, then takes no more. */
    static void c(EglThread thread) {
        d(thread);
        thread.released = true;
    }

    /** Runs the queued work in order. */
    static void d(EglThread thread) {
        Runnable work;
        while ((work = thread.queue.poll()) != null) work.run();
    }
}
