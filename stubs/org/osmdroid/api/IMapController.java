// Stand-in for osmdroid's org.osmdroid.api.IMapController (osmdroid is only an AAR on Maven
// Central): moves the map stand-in's centre and sets its zoom.
package org.osmdroid.api;

public interface IMapController {
    void setCenter(IGeoPoint point);

    double setZoom(double zoom);
}
