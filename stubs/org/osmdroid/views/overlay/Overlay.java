// Stand-in for osmdroid's org.osmdroid.views.overlay.Overlay (osmdroid is only an AAR on Maven
// Central): something drawn over the map stand-in.
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import org.osmdroid.views.MapView;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView) {
    }
}
