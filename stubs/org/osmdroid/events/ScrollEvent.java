// Stand-in for osmdroid's org.osmdroid.events.ScrollEvent (osmdroid is only an AAR on Maven
// Central): the map that moved and by how many pixels.
package org.osmdroid.events;

import org.osmdroid.views.MapView;

public class ScrollEvent {
    private final MapView source;
    private final int x;
    private final int y;

    public ScrollEvent(MapView source, int x, int y) {
        this.source = source;
        this.x = x;
        this.y = y;
    }

    public MapView getSource() {
        return source;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
