// Stand-in for osmdroid's org.osmdroid.views.MapView (osmdroid is only an AAR on Maven Central): a
// plain View that keeps a centre and a zoom, draws a flat background with its overlays' outlines
// (no tiles), and takes a tap as a point: the tapped point becomes the centre and the map
// listeners hear it as a scroll.
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;

public class MapView extends View {
    private GeoPoint center = new GeoPoint(0.0, 0.0);
    private double zoom = 2.0;
    private ITileSource tileSource = TileSourceFactory.MAPNIK;
    private boolean multiTouchControls;
    private boolean detached;
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<MapListener> listeners = new CopyOnWriteArrayList<>();

    private final IMapController controller = new IMapController() {
        @Override
        public void setCenter(IGeoPoint point) {
            center = new GeoPoint(point.getLatitude(), point.getLongitude());
            invalidate();
        }

        @Override
        public double setZoom(double level) {
            zoom = level;
            for (MapListener l : listeners) l.onZoom(new ZoomEvent(MapView.this, zoom));
            invalidate();
            return zoom;
        }
    };

    public MapView(Context context) {
        super(context);
        setClickable(true);
    }

    public IMapController getController() {
        return controller;
    }

    public IGeoPoint getMapCenter() {
        return center;
    }

    public double getZoomLevelDouble() {
        return zoom;
    }

    public void setTileSource(ITileSource source) {
        tileSource = source;
    }

    public ITileSource getTileProvider() {
        return tileSource;
    }

    public void setMultiTouchControls(boolean on) {
        multiTouchControls = on;
    }

    public boolean isMultiTouchControls() {
        return multiTouchControls;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void addMapListener(MapListener listener) {
        listeners.add(listener);
    }

    public void removeMapListener(MapListener listener) {
        listeners.remove(listener);
    }

    /** The map is done with: listeners are dropped and taps are ignored. */
    public void onDetach() {
        detached = true;
        listeners.clear();
    }

    /** Degrees of longitude per pixel at the current zoom (256-pixel Web Mercator tiles). */
    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2.0, zoom));
    }

    /** The point shown at pixel (x, y) of this view. */
    public GeoPoint fromPixels(float x, float y) {
        double d = degreesPerPixel();
        double cos = Math.max(0.01, Math.cos(Math.toRadians(center.getLatitude())));
        double lng = center.getLongitude() + (x - getWidth() / 2.0) * d;
        double lat = center.getLatitude() - (y - getHeight() / 2.0) * d * cos;
        return new GeoPoint(Math.max(-85.0, Math.min(85.0, lat)), lng);
    }

    /** Where [point] sits in this view, in pixels. */
    public float[] toPixels(IGeoPoint point) {
        double d = degreesPerPixel();
        double cos = Math.max(0.01, Math.cos(Math.toRadians(center.getLatitude())));
        float x = (float) (getWidth() / 2.0 + (point.getLongitude() - center.getLongitude()) / d);
        float y = (float) (getHeight() / 2.0 - (point.getLatitude() - center.getLatitude()) / (d * cos));
        return new float[]{x, y};
    }

    /** A tap takes the tapped point as the new centre; the listeners hear it as a scroll. */
    public void tapAt(float x, float y) {
        if (detached) return;
        GeoPoint picked = fromPixels(x, y);
        int dx = Math.round(x - getWidth() / 2f);
        int dy = Math.round(y - getHeight() / 2f);
        center = picked;
        invalidate();
        for (MapListener l : listeners) l.onScroll(new ScrollEvent(this, dx, dy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapAt(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFE8E8E0);
        for (Overlay o : overlays) o.draw(canvas, this);
    }
}
