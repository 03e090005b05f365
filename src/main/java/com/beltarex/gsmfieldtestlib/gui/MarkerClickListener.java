/*
 * Closes a Google map marker's info window when the user taps it; no other action is taken on the
 * click.
 */
package com.beltarex.gsmfieldtestlib.gui;

import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements OnInfoWindowClickListener {

	final MapsFragment fragment;

	MarkerClickListener(MapsFragment fragment) {
		this.fragment= fragment;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

}
