/*
 * Runnable that calls EglThread.d with the stored thread when kind is 0, and EglThread.c for any
 * other kind.
 */
package org.webrtc;

public final class j implements Runnable {
    public final int d;
    public final EglThread e;

    public j(EglThread eglThread, int kind) {
        this.d = kind;
        this.e = eglThread;
    }

    @Override
    public final void run() {
        switch (this.d) {
            case 0:
                EglThread.d(this.e);
                return;
            default:
                EglThread.c(this.e);
                return;
        }
    }
}
