// Stand-in for osmdroid's org.osmdroid.events.ZoomEvent (osmdroid is only an AAR on Maven
// Central): the map whose zoom changed and the new zoom.
package org.osmdroid.events;

import org.osmdroid.views.MapView;

public class ZoomEvent {
    private final MapView source;
    private final double zoomLevel;

    public ZoomEvent(MapView source, double zoomLevel) {
        this.source = source;
        this.zoomLevel = zoomLevel;
    }

    public MapView getSource() {
        return source;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }
}
