/*
 * Stand-in for the Google Maps library (see README): keeps its markers and camera, projects them
 * with Web Mercator onto its view, draws each marker's icon on a plain background, shows a tapped
 * marker's info window through the InfoWindowAdapter and hands over a bitmap of the view.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private MapCanvas view;
    private View infoWindow;

    View createView(Context context) {
        view = new MapCanvas(context);
        return view;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public void clear() {
        hideInfoWindow();
        markers.clear();
        invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps to the new position at once and calls the listener before it returns, where the
        // library animates and reports later.
        camera = update.position;
        invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    public Projection getProjection() {
        return new Projection();
    }

    public void snapshot(SnapshotReadyCallback callback) {
        int width = Math.max(1, view == null ? 1 : view.getWidth());
        int height = Math.max(1, view == null ? 1 : view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (view != null) {
            view.draw(new Canvas(bitmap));
        }
        // The callback runs synchronously here, while the library delivers the snapshot later.
        callback.onSnapshotReady(bitmap);
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        // The library has no such method; this hands out the live list, so later adds and clears
        // show in it.
        return markers;
    }

    /** The info window that shows, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }

    /** Shows the marker's info window as a tap on it would. */
    public void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        if (view == null || infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        double[] p = toScreen(marker.getPosition());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The window's top-left corner sits on the marker point, clamped at zero, where the
        // library centers the window above the marker.
        params.leftMargin = Math.max(0, (int) p[0]);
        params.topMargin = Math.max(0, (int) p[1]);
        view.addView(window, params);
        infoWindow = window;
    }

    /** Removes the info window that shows, if any. */
    public void hideInfoWindow() {
        if (infoWindow != null && view != null) {
            view.removeView(infoWindow);
        }
        infoWindow = null;
    }

    void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    /**
     * Tilt and bearing are ignored, so the projection here is always flat and north-up, unlike the
     * library.
     */
    double[] toScreen(LatLng point) {
        double s = scale();
        double x = (worldX(point.longitude) - worldX(camera.target.longitude)) * s + view.getWidth() / 2.0;
        double y = (worldY(point.latitude) - worldY(camera.target.latitude)) * s + view.getHeight() / 2.0;
        return new double[] { x, y };
    }

    LatLng fromScreen(double x, double y) {
        double s = scale();
        double wx = worldX(camera.target.longitude) + (x - view.getWidth() / 2.0) / s;
        double wy = worldY(camera.target.latitude) + (y - view.getHeight() / 2.0) / s;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, wx * 360 - 180);
    }

    public class Projection {

        public VisibleRegion getVisibleRegion() {
            if (view == null) {
                return new VisibleRegion(new LatLngBounds(camera.target, camera.target));
            }
            LatLng northeast = fromScreen(view.getWidth(), 0);
            LatLng southwest = fromScreen(0, view.getHeight());
            return new VisibleRegion(new LatLngBounds(southwest, northeast));
        }
    }

    private class MapCanvas extends FrameLayout {

        MapCanvas(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        /** A new size shows another region, as a camera move does. */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
            for (Marker marker : markers) {
                Bitmap icon = marker.getIcon();
                if (icon != null) {
                    double[] p = toScreen(marker.getPosition());
                    canvas.drawBitmap(icon, (float) (p[0] - icon.getWidth() * marker.getAnchorU()),
                            (float) (p[1] - icon.getHeight() * marker.getAnchorV()), null);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = markers.size() - 1; i >= 0; i--) {
                    Marker marker = markers.get(i);
                    double[] p = toScreen(marker.getPosition());
                    // A tap hits when it is within 16 pixels of the marker position on each axis,
                    // not inside the icon's bounds as in the library.
                    if (Math.abs(event.getX() - p[0]) <= 16 && Math.abs(event.getY() - p[1]) <= 16) {
                        showInfoWindow(marker);
                        return true;
                    }
                }
                hideInfoWindow();
            }
            return true;
        }
    }
}
