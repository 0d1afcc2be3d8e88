// Stand-in for osmdroid's org.osmdroid.util.GeoPoint (osmdroid is only an AAR on Maven Central):
// an immutable latitude/longitude pair in degrees.
package org.osmdroid.util;

import org.osmdroid.api.IGeoPoint;

/**
 * Unlike osmdroid's GeoPoint, this stub keeps no altitude and has no setters, so a point cannot
 * change once it is made.
 */
public class GeoPoint implements IGeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    /** The point [distanceMeters] away at [bearingDegrees] (clockwise from north), on a sphere. */
    public GeoPoint destinationPoint(double distanceMeters, double bearingDegrees) {
        double r = 6378137.0;
        double d = distanceMeters / r;
        double b = Math.toRadians(bearingDegrees);
        double la1 = Math.toRadians(latitude);
        double lo1 = Math.toRadians(longitude);
        double la2 = Math.asin(Math.sin(la1) * Math.cos(d) + Math.cos(la1) * Math.sin(d) * Math.cos(b));
        double lo2 = lo1 + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(la1), Math.cos(d) - Math.sin(la1) * Math.sin(la2));
        return new GeoPoint(Math.toDegrees(la2), Math.toDegrees(lo2));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) return false;
        GeoPoint g = (GeoPoint) o;
        return Double.compare(g.latitude, latitude) == 0 && Double.compare(g.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
