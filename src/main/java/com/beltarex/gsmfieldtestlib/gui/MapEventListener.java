/*
 * Reloads the fragment's markers after every scroll or zoom of the OSM map, so location markers
 * follow the newly visible bounding box.
 */
package com.beltarex.gsmfieldtestlib.gui;

class MapEventListener implements org.osmdroid.events.MapListener {
	final MapsFragment fragment;

	MapEventListener(MapsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onScroll(org.osmdroid.events.ScrollEvent event) {
		fragment.refreshMapMarkers();
		return false;
	}
	
	@Override
	public boolean onZoom(org.osmdroid.events.ZoomEvent event) {
		fragment.refreshMapMarkers();
		return false;
	}		
}
