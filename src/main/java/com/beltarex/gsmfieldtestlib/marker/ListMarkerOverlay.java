/*
 * Keeps osmdroid overlay items in a list and hands them to the itemized overlay by index. populate
 * is called after every change so the overlay re-reads the items.
 */
package com.beltarex.gsmfieldtestlib.marker;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

public class ListMarkerOverlay extends InfoMarkerOverlay {

    private final LinkedList items = new LinkedList();

    public ListMarkerOverlay(Drawable defaultMarker, ResourceProxy resourceProxy, MapView mapView) {
        super(fitBoundsToDrawable(defaultMarker), mapView, resourceProxy);
        // The items field is initialized before this line runs, so populate sees an empty list
        // rather than null.
        populate();
    }

    public void clearItems() {
        items.clear();
        populate();
    }

    public void addItem(OverlayItem item) {
        if (item != null) {
            items.add(item);
            populate();
        }
    }

    @Override
    public boolean onSnapToItem(int x, int y, Point point, IMapView mapView) {
        return false;
    }

    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Centers the marker drawable on its point.
     */
    private static Drawable fitBoundsToDrawable(Drawable defaultMarker) {
        int w = defaultMarker.getIntrinsicWidth();
        int h = defaultMarker.getIntrinsicHeight();
        // Example: a 32x24 drawable gets bounds (-16,-12,16,12); odd sizes lose one pixel, as a
        // width of 33 gives -16 to 16.
        defaultMarker.setBounds(w / -2, h / -2, w / 2, h / 2);
        return defaultMarker;
    }
}
