// Stand-in for osmdroid's org.osmdroid.api.IGeoPoint (osmdroid is only an AAR on Maven Central):
// a point's latitude and longitude in degrees.
package org.osmdroid.api;

public interface IGeoPoint {
    double getLatitude();

    double getLongitude();
}
