/*
 * Stand-in for the Google Maps library (see README): a marker on the stand-in GoogleMap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Bitmap getIcon() {
        return options.icon == null ? null : options.icon.bitmap;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }

    /**
     * Hides whatever info window the map shows, even another marker's, while the library hides
     * only this marker's.
     */
    public void hideInfoWindow() {
        map.hideInfoWindow();
    }
}
