/*
 * Keeps signal-reading map markers in a list that the osmdroid item overlay reads back through
 * size and createItem. Each change to the list is followed by populate so the overlay rebuilds its
 * items. addMarker turns a Marker's position, asu and network type into an item with a generated
 * icon and the asu number as its text.
 */
package com.beltarex.gsmfieldtest;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class MarkersOverlayOSM extends ItemizedOverlay<OverlayItem> {

	private Context mContext;
	private LinkedList<OverlayItem> mItemsList;

	public MarkersOverlayOSM(Drawable dMarker, Context context, ResourceProxy pResourceProxy) {		
		super(boundCenter(dMarker), pResourceProxy);
		mContext = context;
		mItemsList = new LinkedList<OverlayItem>();
		super.populate();
	}	
	
	public void clear() {
		mItemsList.clear();
		super.populate();
	}
	
	public void setOverlayItems(LinkedList<OverlayItem> items) {
		// The list is kept as given, not copied, so the caller's later edits change this overlay's
		// items.
		mItemsList = items;
		super.populate();
	}
	
	public void addMarker(Marker marker) {
		double lat = marker.getLatitude();
		double lon = marker.getLongitude();
		int asu = marker.getAsu();
		int networkType = marker.getNetworkType();
		String title = Integer.toString(asu);
		Drawable drawable = MarkerHelper.generateDrawable(asu, networkType, 32);
		GeoPoint geopoint = new GeoPoint(lat, lon);
		OverlayItem overlayItem =  new OverlayItem("", title, geopoint);
		overlayItem.setMarker(drawable);
		addOverlayItem(overlayItem);
	}
	
	public void addOverlayItem(OverlayItem item) {
		if (item != null) {
			mItemsList.add(item);
			super.populate();
		}
	}
	

	@Override
	public boolean onSnapToItem(int arg0, int arg1, Point arg2, IMapView arg3) {		
		// Returning false reports that no item was snapped to.
		return false;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mItemsList.get(i);
	}

	@Override
	public int size() {
		return mItemsList.size();
	}
	
    private static Drawable boundCenter(Drawable defaultMarker) {
        // Bounds are centred on the origin, e.g. a 32x32 icon gets -16,-16,16,16, so it sits
        // centred over its point.
        defaultMarker.setBounds(defaultMarker.getIntrinsicWidth() / -2, defaultMarker.getIntrinsicHeight() / -2,
        		defaultMarker.getIntrinsicWidth() / 2,defaultMarker.getIntrinsicHeight() / 2);
        return defaultMarker;
    }

}
