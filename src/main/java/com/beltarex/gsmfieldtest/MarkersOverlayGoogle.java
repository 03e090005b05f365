/*
 * Keeps Google map overlay items in a list and rebuilds the ItemizedOverlay's item cache with
 * populate() after every change, which makes the base class re-read size() and createItem().
 */
package com.beltarex.gsmfieldtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.LinkedList;

public class MarkersOverlayGoogle extends ItemizedOverlay<OverlayItem> {
	
	private LinkedList<OverlayItem> mItemsList;
	private Context mContext;
	
	public MarkersOverlayGoogle(Drawable dMarker, Context context) {
	    super(boundCenter(dMarker));
	    mContext = context;
	    mItemsList = new LinkedList<OverlayItem>();
	    // populate runs even for the empty list so the base class holds a consistent item count
	    // before any item is added.
	    populate();
	}
	
	public void clear() {
		mItemsList.clear();
		populate();
	}
	
	public void setOverlayItems(LinkedList<OverlayItem> overlayItems) {
		// The given list is used as is, not copied, so later changes by the caller show after the
		// next populate.
		mItemsList = overlayItems;
		populate();
	}
	
	public void addMarker(Marker marker) {
		double lat = marker.getLatitude();
		double lon = marker.getLongitude();
		int asu = marker.getAsu();
		int networkType = marker.getNetworkType();
	   	// The asu value becomes the item's snippet; the title is empty.
	   	String text = Integer.toString(asu);
	   	BitmapDrawable dMarker = MarkerHelper.generateDrawable(asu, networkType, 
	   														   32);
	   	GeoPoint gpoint = new GeoPoint((int) (lat * 1E06), 
	   								   (int) (lon * 1E06));
	   	OverlayItem item = new OverlayItem(gpoint, "", text);
	   	// Each item gets its own radius-32 drawable, centered on the point by boundCenter.
	   	item.setMarker(boundCenter(dMarker));
	   	addOverlayItem(item);
	}
	
	public void addOverlayItem(OverlayItem item) {
		if(item != null) {
			mItemsList.add(item);
			populate();
		}
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) mItemsList.get(i);
	}
	
	@Override
	public int size() {
	    return mItemsList.size();
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Only the non-shadow pass draws, so markers have no shadow.
		if(!shadow) {
			super.draw(canvas, mapView, false);
		}
	}
}
