/*
 * Runnable that carries a target with a width and height: kind 0 calls SurfaceTextureHelper.g and
 * any other kind calls SurfaceViewRenderer.a.
 */
package org.webrtc;

public final class w_2 implements Runnable {
    public final int d;
    public final int e;
    public final int f;
    public final Object g;

    public w_2(Object target, int width, int height, int kind) {
        this.d = kind;
        this.g = target;
        this.e = width;
        this.f = height;
    }

    @Override
    public final void run() {
        // The target is cast only here, so it must be the class that its kind's case expects.
        switch (this.d) {
            case 0:
                SurfaceTextureHelper.g((SurfaceTextureHelper) this.g, this.e, this.f);
                return;
            default:
                SurfaceViewRenderer.a((SurfaceViewRenderer) this.g, this.e, this.f);
                return;
        }
    }
}
