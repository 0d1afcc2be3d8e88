// Stand-in for osmdroid's org.osmdroid.views.overlay.Polygon (osmdroid is only an AAR on Maven
// Central): a closed outline of points, drawn as plain lines by the map stand-in;
// pointsAsCircle gives a circle's outline around a centre.
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class Polygon extends Overlay {
    private final List<GeoPoint> points = new ArrayList<>();
    private final Paint paint = new Paint();

    public Polygon() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(0xFF3366CC);
    }

    public Polygon(MapView mapView) {
        this();
    }

    public void setPoints(List<GeoPoint> points) {
        this.points.clear();
        if (points != null) this.points.addAll(points);
    }

    public List<GeoPoint> getActualPoints() {
        return Collections.unmodifiableList(points);
    }

    public Paint getOutlinePaint() {
        return paint;
    }

    /** 60 points around [center] at [radiusInMeters], every 6 degrees from north. */
    public static ArrayList<GeoPoint> pointsAsCircle(GeoPoint center, double radiusInMeters) {
        ArrayList<GeoPoint> circle = new ArrayList<>(60);
        for (int f = 0; f < 360; f += 6) {
            circle.add(center.destinationPoint(radiusInMeters, f));
        }
        return circle;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        if (points.isEmpty()) return;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float[] xy = mapView.toPixels(points.get(i));
            if (i == 0) path.moveTo(xy[0], xy[1]);
            else path.lineTo(xy[0], xy[1]);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
