/*
 * Extends an osmdroid itemized overlay so that a tap on an item shows one reusable info bubble
 * above it and pans the map there; the tap is always consumed. A tap records the selected item and
 * hides the bubbles of the other such overlays in the map's overlay list. It then fills this
 * overlay's bubble and places it at the item's point. A click on the bubble's info container, or a
 * call to hideBubble, hides the bubble and clears the selection. All instances share a static flag
 * that stays set until 300 ms after the most recent tap.
 */
package com.beltarex.gsmfieldtestlib.marker;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.beltarex.gsmfieldtestlib.IdResources;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * An osmdroid {@link ItemizedOverlay} that shows an info bubble for the tapped item.
 */
public abstract class InfoMarkerOverlay extends ItemizedOverlay {

    /**
     * A no-argument Handler binds to the looper of the thread that first loads this class, so the
     * delayed resets run on that thread.
     */
    private static final Handler uiHandler = new Handler();

    /**
     * Set for 300 ms after an item was tapped.
     */
    static boolean suppressTap = false;

    /**
     * Resets the tap suppression.
     */
    private static final Runnable resetTapRunnable = new ResetTapRunnable();

    private final MapView mapView;
    private final IMapController mapController;

    private OverlayItem selectedItem;

    private int bubblePadding;

    private InfoBubble infoBubble;

    public InfoMarkerOverlay(Drawable defaultMarker, MapView mapView, ResourceProxy resourceProxy) {
        super(defaultMarker, resourceProxy);
        this.mapView = mapView;
        bubblePadding = 0;
        mapController = mapView.getController();
    }

    public void setBubblePadding(int bubblePadding) {
        this.bubblePadding = bubblePadding;
    }

    public int getBubblePadding() {
        return bubblePadding;
    }

    protected void onItemSelected(int i) {
        // pass
    }

    @Override
    public final boolean onTap(int i) {
        // Removing the pending reset before posting a new one means only the latest tap's 300 ms
        // timer clears the flag.
        uiHandler.removeCallbacks(resetTapRunnable);
        suppressTap = true;
        uiHandler.postDelayed(resetTapRunnable, 300);

        selectedItem = createItem(i);

        onItemSelected(i);
        // showBubble reads selectedItem's point, which the assignment above has just set.
        showBubble();
        animateToPoint(i, selectedItem.getPoint());
        return true;
    }

    protected void animateToPoint(int i, GeoPoint geoPoint) {
        mapController.animateTo(geoPoint);
    }

    protected InfoBubble createBubble() {
        return new InfoBubble(getMapView().getContext(), getBubblePadding());
    }

    protected MapView getMapView() {
        return mapView;
    }

    public void hideBubble() {
        if (infoBubble != null) {
            infoBubble.setVisibility(View.GONE);
        }
        selectedItem = null;
    }

    /**
     * Hides the bubbles of the other info overlays on the map.
     */
    private void hideOtherBubbles(List<Overlay> overlays) {
        for (Overlay overlay : overlays) {
            if (overlay instanceof InfoMarkerOverlay) {
                if (overlay != this) {
                    InfoMarkerOverlay itemized = (InfoMarkerOverlay) overlay;
                    itemized.hideBubble();
                }
            }
        }
    }

    private boolean showBubble() {

        boolean reuse = true;
        // The bubble is created and added to the map view only once; later taps reuse it and only
        // move it by replacing its layout params.
        if (infoBubble == null) {
            reuse = false;
            infoBubble = createBubble();
            // Add listener to clear selection when tapping the info bubble.
            infoBubble.findViewById(IdResources.marker_info_container).setOnClickListener(new BubbleCloseListener(this));
        }
        infoBubble.setVisibility(View.GONE);

        List<Overlay> overlays = mapView.getOverlays();

        // With a single overlay there is no other bubble to hide.
        if (overlays.size() > 1) {
            hideOtherBubbles(overlays);
        }

        if (selectedItem != null) {
            infoBubble.setData(selectedItem);
        }

        GeoPoint point = selectedItem.getPoint();
        // BOTTOM_CENTER places the bubble's bottom edge centered on the item's point, with no
        // extra offset.
        MapView.LayoutParams params = new MapView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                point, MapView.LayoutParams.BOTTOM_CENTER, 0, 0);

        infoBubble.setVisibility(View.VISIBLE);
        if (reuse) {
            infoBubble.setLayoutParams(params);
        } else {
            mapView.addView(infoBubble, params);
        }
        return reuse;
    }
}
