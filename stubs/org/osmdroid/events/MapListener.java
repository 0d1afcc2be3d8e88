// Stand-in for osmdroid's org.osmdroid.events.MapListener (osmdroid is only an AAR on Maven
// Central): told when the map stand-in's centre moves (a tap recentres it) or its zoom changes.
package org.osmdroid.events;

public interface MapListener {
    boolean onScroll(ScrollEvent event);

    boolean onZoom(ZoomEvent event);
}
