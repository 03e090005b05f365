/*
 * Supplies Google Maps info window contents by inflating the marker-info layout and filling its
 * title and snippet views from the clicked marker.
 */
package com.beltarex.gsmfieldtestlib.marker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.beltarex.gsmfieldtestlib.IdResources;
import com.beltarex.gsmfieldtestlib.LayoutIds;

/**
 * Info window adapter that shows the title and snippet of a clicked marker.
 */
public class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    private LayoutInflater inflater = null;

    public MarkerInfoAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Returning null lets the map draw its default window frame and ask getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // A fresh view is inflated with no parent on each call, so nothing is reused between
        // markers.
        View v = inflater.inflate(LayoutIds.marker_info, null);

        String title = marker.getTitle();
        // A null title or snippet is shown as empty text rather than hiding the view.
        String titleText = title == null ? "" : title;
        TextView infoTitle =
                (TextView) v.findViewById(IdResources.marker_info_title);

        infoTitle.setText(titleText);

        String snippet = marker.getSnippet();
        String snippetText = snippet == null ? "" : snippet;
        TextView infoSnippet =
                (TextView) v.findViewById(IdResources.marker_info_snippet);

        infoSnippet.setText(snippetText);

        return v;
    }
}
