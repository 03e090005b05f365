/*
 * Reloads the map markers whenever the Google map camera moves, by forwarding each camera change
 * to the fragment it was created with.
 */
package com.beltarex.gsmfieldtestlib.gui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
	final MapsFragment fragment;

	CameraChangeListener(MapsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCameraChange(CameraPosition position) {
			/*
			 * Reload the markers for the new visible region.
			 */
		fragment.refreshMapMarkers();
	}
}
