/*
 * Shows recorded signal-strength markers on either a Google Maps view or an osmdroid view, picked
 * by the pref_map_source preference held in mMapSource, along with a strength label, legend,
 * cell-info panel, low-accuracy indicator and a toggle that starts or stops GSMFieldTestService.
 * initMapViews sets up only the view for the current source and fills its marker overlay from
 * mApp.getMarkers(). It hides the other view and nulls its overlay fields, so later methods branch
 * on mMapSource or null-check those fields. onResume hands the activity to the application object
 * and rebuilds the markers, and onPause withdraws it. The protected methods updateStrengthView,
 * addNewMarker, moveToLocation, setLowAccuracyViewVisibility and showGPSAlert are not called from
 * this class and take updates from other code.
 */
package com.beltarex.gsmfieldtest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.LinkedList;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;

public class MainActivity extends MapActivity {
	
	private GSMFieldTestApplication mApp;
	private MapView mMapViewGoogle;
	private org.osmdroid.views.MapView mMapViewOSM;
	private RelativeLayout mLegend;
	private RelativeLayout mCellInfo;
	private TextView mStrengthView;
	private RelativeLayout mLowAccuracyView;
	private AdView mAdView;
	private PowerManager.WakeLock mWakeLock;
	private ToggleButton mServiceControlButton;
	/**
	 * Overlay fields for the inactive source are null; initMapViews sets one pair and clears the
	 * other, and onResume, onPause and the reset dialog test them for null.
	 */
	private MyLocationOverlay mLocationOverlayGoogle;
	private MarkersOverlayGoogle mMarkersOverlayGoogle;
	private org.osmdroid.views.overlay.MyLocationOverlay mLocationOverlayOSM;
    private MarkersOverlayOSM mMarkersOverlayOSM;
    private OnSharedPreferenceChangeListener mPrefsListener;
    private SharedPreferences mPrefs;
    /**
     * Current value of pref_map_source, compared against Constants.MAP_SOURCE_OSM and
     * Constants.MAP_SOURCE_GOOGLE throughout; a value equal to neither makes every map branch do
     * nothing.
     */
    private String mMapSource;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must come before setContentView, since the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// init has to run before the saved state is applied, because it reads mMapSource and looks
		// up both map views used below.
		init();
		
		/*apply icicle*/
		if(icicle != null) {
			// The saved values are microdegree ints and a zoom, written by onSaveInstanceState
			// from the view of the active source.
			if(mMapSource.equals(Constants.MAP_SOURCE_GOOGLE)) {
				mMapViewGoogle.getController().setZoom(icicle.getInt("zoomLevel"));
				mMapViewGoogle.getController().setCenter(new com.google.android.maps.GeoPoint(icicle.getInt("lat"),
						icicle.getInt("lon")));
			} else if(mMapViewOSM != null) {
				int lat = icicle.getInt("lat");
				int lon = icicle.getInt("lon");
				int zoomLevel = icicle.getInt("zoomLevel");
				mMapViewOSM.getController().setZoom(zoomLevel);
				mMapViewOSM.getController().setCenter(new org.osmdroid.util.GeoPoint(lat,lon));
			}
		} else {
			// No saved state: start at zoom 10 on fixed default coordinates; a source equal to
			// neither constant leaves the map where it is.
			double latitude = 51.507222;
			double longitude = -0.1275;
			/*set default coordinates of London*/
			if(mMapSource.equals(Constants.MAP_SOURCE_OSM)) {
				mMapViewOSM.getController().setZoom(10);
				mMapViewOSM.getController().animateTo(latitude, longitude);
			} else if(mMapSource.equals(Constants.MAP_SOURCE_GOOGLE)) {
				mMapViewGoogle.getController().setZoom(10);
				mMapViewGoogle.getController().animateTo(new com.google.android.maps.GeoPoint((int) (latitude * 1E06),
   	    												  	 		  (int) (longitude * 1E06)));
			}
		}
	}
	
	private void init() {
		mAdView = (AdView)findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest());
		mApp = (GSMFieldTestApplication)getApplication();
		/*init a listener for preferences*/
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Reacts to three keys only: a new map source is re-read and the map views rebuilt, while
		// the legend and cell-info keys just re-evaluate visibility; every other key is ignored.
		mPrefsListener = new OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
												  String key) {
				if(key.equals("pref_map_source")) {
					mMapSource = mPrefs.getString("pref_map_source", Constants.MAP_SOURCE_GOOGLE);
					initMapViews();
				} else if(key.equals("pref_show_legend")) {
					setLegendVisibility();
				} else if(key.equals("pref_show_cellinfo")) {
					setCellInfoVisibility();
				}
			}
		};
		// Registered for the activity's lifetime and unregistered in onDestroy; the listener is
		// kept in mPrefsListener so the same instance can be passed to unregister.
		mPrefs.registerOnSharedPreferenceChangeListener(mPrefsListener);
		mMapSource = mPrefs.getString("pref_map_source", Constants.MAP_SOURCE_GOOGLE);
	   	mLowAccuracyView = (RelativeLayout)findViewById(R.id.low_accuracy_view);
	   	mLegend = (RelativeLayout)findViewById(R.id.legend);
	   	setLegendVisibility();
		mServiceControlButton = (ToggleButton)findViewById(R.id.service_control_btn);
		// Checked before the listener is attached, so this does not trigger onCheckedChanged; the
		// service is started explicitly at the end of init instead.
		mServiceControlButton.setChecked(true);
		mServiceControlButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Intent intent = new Intent(getApplicationContext(), GSMFieldTestService.class);
				// Stopping the service also blanks the strength text and hides the low-accuracy
				// view, so stale values are not left on screen.
				if(isChecked) {
					startService(intent);
				} else {
					stopService(intent);
					mStrengthView.setText("");
					mLowAccuracyView.setVisibility(RelativeLayout.INVISIBLE);
				}
				// Cell info depends on the toggle state as well as the preference, so it is
				// re-evaluated on every change.
				setCellInfoVisibility();
			}
		});
	   	mCellInfo = (RelativeLayout)findViewById(R.id.cellinfo);
	   	mStrengthView = (TextView)findViewById(R.id.strength);
	   	// Must follow the assignments of mServiceControlButton and mCellInfo, both of which
	   	// setCellInfoVisibility reads.
	   	setCellInfoVisibility();
	   	initMapViews(); 
	   	PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
	   	// A dim-screen wake lock, acquired in onResume and released in onPause, keeps the screen
	   	// from switching off while the activity is in front.
	   	mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "GSMFieldTest");
	   	Intent intent = new Intent(getApplicationContext(), GSMFieldTestService.class);
	    // Runs on every onCreate, including after a configuration change; the toggle was already
	    // set to checked to match.
	    startService(intent);
	}
	
	protected void updateStrengthView(String text, int color) {
		mStrengthView.setTextColor(color);
		mStrengthView.setText(text);
	}
			
	/**
	 * Adds only to the overlay of the active source; nothing is added to the list kept by mApp.
	 */
	protected void addNewMarker(Marker marker) {
		if(mMapSource.equals(Constants.MAP_SOURCE_OSM)) {
			mMarkersOverlayOSM.addMarker(marker);
		} else if(mMapSource.equals(Constants.MAP_SOURCE_GOOGLE)) {
			mMarkersOverlayGoogle.addMarker(marker);
		}
	}

	
	/**
	 * INVISIBLE keeps the view's layout space, unlike GONE.
	 */
	protected void setLowAccuracyViewVisibility(boolean isVisible) {
		if(isVisible) {
			mLowAccuracyView.setVisibility(RelativeLayout.VISIBLE);
		} else {
			mLowAccuracyView.setVisibility(RelativeLayout.INVISIBLE);
		}
	}
	
	/**
	 * The preference defaults to true, so the legend shows until the user turns it off.
	 */
	private void setLegendVisibility() {
		boolean showLegend = mPrefs.getBoolean("pref_show_legend", true);
		if(showLegend) {
			mLegend.setVisibility(RelativeLayout.VISIBLE);
		} else {
			mLegend.setVisibility(RelativeLayout.INVISIBLE);
		}
	}
	
	/**
	 * Cell info shows only when the preference is on (default true) and the service toggle is
	 * checked; either being false hides it.
	 */
	private void setCellInfoVisibility() {
		boolean showCellInfo = mPrefs.getBoolean("pref_show_cellinfo", true);
		if(showCellInfo && mServiceControlButton.isChecked()) {
			mCellInfo.setVisibility(RelativeLayout.VISIBLE);
		} else {
			mCellInfo.setVisibility(RelativeLayout.INVISIBLE);
		}
	}
	
	/**
	 * Both views are looked up on every call. The view for the current source gets a new location
	 * overlay and a new marker overlay filled from mApp.getMarkers(), and is made visible. The
	 * other view is hidden, its overlay fields nulled and its overlay list cleared.
	 */
	private void initMapViews() {
		mMapViewOSM = (org.osmdroid.views.MapView)findViewById(R.id.mapview_osm);
	    mMapViewGoogle = (MapView)findViewById(R.id.mapview_google);
	    // A radius of 32 gives a 64 by 64 pixel circle in the unknown-strength color, used as the
	    // overlay's default marker.
	    BitmapDrawable defaultMarker = MarkerHelper.generateDefaultDrawable(32);
  		LinkedList<Marker> markers = mApp.getMarkers();
  		if(mMapSource.equals(Constants.MAP_SOURCE_OSM)) {
  			mMapViewOSM.setTileSource(TileSourceFactory.MAPNIK);
  			mMapViewOSM.setBuiltInZoomControls(true);
		   	mMapViewOSM.setMultiTouchControls(true);
		   	mLocationOverlayOSM = new org.osmdroid.views.overlay.MyLocationOverlay(this, 
		   	    mMapViewOSM);
		   	mMapViewOSM.getOverlays().add(mLocationOverlayOSM);
		   	mMarkersOverlayOSM = new MarkersOverlayOSM(defaultMarker, 
		   		   					   				   this, 
		   		   					   				   new DefaultResourceProxyImpl(this));
		   	// A null list from the application leaves the overlay empty.
		   	if(markers != null) {
				for(Marker marker : markers) {
					mMarkersOverlayOSM.addMarker(marker);
				}
			}
		   	mMapViewOSM.getOverlays().add(mMarkersOverlayOSM);
		   	mMapViewOSM.setVisibility(View.VISIBLE);
		   	mMapViewGoogle.setVisibility(View.INVISIBLE);
		   	// Nulling the Google fields lets onResume, onPause and the reset dialog skip that
		   	// source through their null checks.
		   	mLocationOverlayGoogle = null;
		   	mMarkersOverlayGoogle = null;
		   	mMapViewGoogle.getOverlays().clear();
  		} else if(mMapSource.equals(Constants.MAP_SOURCE_GOOGLE)) {
  			mMapViewGoogle.setSatellite(false);
		   	mMapViewGoogle.setDrawingCacheEnabled(false);
		   	mMapViewGoogle.setBuiltInZoomControls(true);
		   	mLocationOverlayGoogle = new MyLocationOverlay(this, mMapViewGoogle);
		   	mMapViewGoogle.getOverlays().add(mLocationOverlayGoogle);
		   	mMarkersOverlayGoogle = new MarkersOverlayGoogle(defaultMarker, 
		   		   											 this);
		  	if(markers != null) {
				for(Marker marker : markers) {
					mMarkersOverlayGoogle.addMarker(marker);
				}
			}
		    mMapViewGoogle.getOverlays().add(mMarkersOverlayGoogle);
		  	mMapViewOSM.setVisibility(View.INVISIBLE);
		  	mMapViewGoogle.setVisibility(View.VISIBLE);
		  	mLocationOverlayOSM = null;
		  	mMarkersOverlayOSM = null;
		  	mMapViewOSM.getOverlays().clear();
  		}
	}
	
	/**
	 * Pans only when auto-centering is on (default true), a location is given and the point lies
	 * outside the visible area, so movement inside the current view leaves the map still.
	 */
	protected void moveToLocation(Location location) {
		boolean isAutoMapCentering = mPrefs.getBoolean("pref_auto_map_centering", true);
		if(isAutoMapCentering && location != null) {
			if(mMapSource.equals(Constants.MAP_SOURCE_OSM)) {
				org.osmdroid.util.GeoPoint geopoint = new org.osmdroid.util.GeoPoint(location);
			    if(geopoint != null && isOutOfMapView(geopoint.getLatitudeE6(), 
			 	   					 			  	  geopoint.getLongitudeE6())) {
			 	   mMapViewOSM.getController().animateTo(geopoint);
			    }
			} else if(mMapSource.equals(Constants.MAP_SOURCE_GOOGLE)) {
				// Degrees become truncated microdegrees: 12.3456789 gives 12345678.
				int lat = (int) (location.getLatitude() * 1E06);
				int lon = (int) (location.getLongitude() * 1E06);
				com.google.android.maps.GeoPoint geopoint = new com.google.android.maps.GeoPoint(lat, lon);
				if(geopoint != null && isOutOfMapView(lat, lon)) {
					mMapViewGoogle.getController().animateTo(geopoint);
				}
			}
		}
	}
    
	protected boolean isRouteDisplayed() {
        return false;
    }
	
	/**
	 * centerX is compared with latitude and centerY with longitude, both in microdegrees. The
	 * point is out when its distance from the map center on either axis exceeds half the span:
	 * with a latitude span of 100000 and center 51500000, a point at 51560000 has delta 60000,
	 * doubled to 120000, which exceeds 100000, so true. Returns false for an unknown source.
	 */
	private boolean isOutOfMapView(int centerX, int centerY) {
		boolean isOut = false;
		if(mMapSource.equals(Constants.MAP_SOURCE_OSM)) {
			org.osmdroid.util.GeoPoint mapGeoPoint = 
				(org.osmdroid.util.GeoPoint) mMapViewOSM.getMapCenter();
			int latitudeSpan = mMapViewOSM.getLatitudeSpan();
			int longitudeSpan = mMapViewOSM.getLongitudeSpan();
			int deltaLatitude = Math.abs(mapGeoPoint.getLatitudeE6() - centerX);
		 	int deltaLongitude = Math.abs(mapGeoPoint.getLongitudeE6() - centerY);
		 	// Doubling the delta compares it with half the span without losing the odd unit an
		 	// integer division would drop.
		 	if(deltaLatitude * 2 > latitudeSpan || deltaLongitude * 2 > longitudeSpan) {
			 	isOut = true;
		 	}
		} else if(mMapSource.equals(Constants.MAP_SOURCE_GOOGLE)) {
			com.google.android.maps.GeoPoint mapGeoPoint = mMapViewGoogle.getMapCenter();
			int latitudeSpan = mMapViewGoogle.getLatitudeSpan();
			int longitudeSpan = mMapViewGoogle.getLongitudeSpan();
			int deltaLatitude = Math.abs(mapGeoPoint.getLatitudeE6() - centerX);
		 	int deltaLongitude = Math.abs(mapGeoPoint.getLongitudeE6() - centerY);
		 	if(deltaLatitude * 2 > latitudeSpan || deltaLongitude * 2 > longitudeSpan) {
			 	isOut = true;
		 	}
		}
		/*return true, if the point is out of the map*/
		return isOut;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the active source's location overlay is non-null, so at most one starts location
		// updates.
		if(mLocationOverlayGoogle != null) {
			mLocationOverlayGoogle.enableMyLocation();			
		}
		if(mLocationOverlayOSM != null) {
			mLocationOverlayOSM.enableMyLocation();			
		}
		// Paired with the release in onPause, so the lock is held only while the activity is in
		// the foreground.
		mWakeLock.acquire();
		// Stores this activity in the application object until onPause sets it back to null.
		mApp.setActivity(this);
		GSMFieldTestService service = mApp.getService();
		if(service != null) {
			// mApp.getService() may return null, which skips the refresh.
			service.updateAllData();
		}
		// The marker overlay is rebuilt from the application's list on each resume, cleared first
		// so earlier markers are not added twice; a null list keeps whatever the overlays already
		// hold.
		LinkedList<Marker> markers = mApp.getMarkers();
		if(markers != null) {
			if(mMarkersOverlayOSM != null) {
				mMarkersOverlayOSM.clear();
			}
			if(mMarkersOverlayGoogle != null) {
				mMarkersOverlayGoogle.clear();
			}
			for(Marker marker : markers) {
				if(mMapSource.equals(Constants.MAP_SOURCE_OSM)) {
					mMarkersOverlayOSM.addMarker(marker);
				} else if(mMapSource.equals(Constants.MAP_SOURCE_GOOGLE)) {
					mMarkersOverlayGoogle.addMarker(marker);
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mLocationOverlayGoogle != null) {
			mLocationOverlayGoogle.disableMyLocation();
		}
		if(mLocationOverlayOSM != null) {
			mLocationOverlayOSM.disableMyLocation();
		}
		mWakeLock.release();
		mApp.setActivity(null);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate as lat, lon and zoomLevel, from the map of the active source.
		boolean google = mMapSource.equals(Constants.MAP_SOURCE_GOOGLE);
		// Any source other than Google is read from the OSM view.
		int lat = google ? mMapViewGoogle.getMapCenter().getLatitudeE6() : mMapViewOSM.getMapCenter().getLatitudeE6();
		int lon = google ? mMapViewGoogle.getMapCenter().getLongitudeE6() : mMapViewOSM.getMapCenter().getLongitudeE6();
		int zoomLevel = google ? mMapViewGoogle.getZoomLevel() : mMapViewOSM.getZoomLevel();
		outState.putInt("lat", lat);
		outState.putInt("lon", lon);
		outState.putInt("zoomLevel", zoomLevel);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		mPrefs.unregisterOnSharedPreferenceChangeListener(mPrefsListener);
		if(mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every listed item reports true; unknown ids fall through to the superclass.
		boolean handled = true;
		switch(item.getItemId()) {
			case R.id.menu_preferences:
				Intent intent = new Intent(getBaseContext(), Preferences.class);
				startActivity(intent);
				break;
			case R.id.menu_save_image:
				saveScreenShot();
				break;
			case R.id.menu_save_kml:
				saveKML();
				break;
			case R.id.menu_reset:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Confirming clears the application's marker list and each existing overlay,
				// invalidating its view so the cleared map redraws; the cancel button has no
				// listener and just dismisses the dialog.
				builder.setMessage(R.string.alert_reset_title).setPositiveButton(R.string.msg_ok, 
		        								new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mApp.clearMarkers();
						if(mMarkersOverlayGoogle != null) {
			     	   		mMarkersOverlayGoogle.clear();
			     	   		mMapViewGoogle.invalidate();
			     	   	}
						if(mMarkersOverlayOSM != null) {
			     	   		mMarkersOverlayOSM.clear();
			     	   		mMapViewOSM.invalidate();
			     	   	}
					}
				}).setNegativeButton(R.string.msg_cancel, null);
			    builder.create().show();
				break;
			case R.id.menu_about:
				// intent, declared in the preferences case, is in scope for the whole switch and
				// is reused here.
				intent = new Intent(getBaseContext(), AboutActivity.class);
				startActivity(intent);
    	    	break;		
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	private void saveKML() {
		// The folder preference defaults to GSMFieldTest; writing the file is left to KmlBuilder.
		String folderName = mPrefs.getString("pref_folder", "GSMFieldTest");
		LinkedList<Marker> markers = mApp.getMarkers();		
		KmlBuilder.saveKML(markers, folderName, this);
	}
	
	private void saveScreenShot() {
		String folder = mPrefs.getString("pref_folder", "GSMFieldTest");
		// Trimmed so stray spaces in the preference do not end up in the directory name.
		folder = folder.trim();
		File extStorage = Environment.getExternalStorageDirectory();
		// An unwritable storage root goes straight to the error toast.
		if(extStorage.canWrite()) {
	   		try {
	   			File path = new File(extStorage.getPath() + "/" + folder);
	   			if(!path.exists()) {
	   				// mkdir creates only the last directory; if it fails, opening the output
	   				// stream throws and the catch shows the error toast.
	   				path.mkdir();
	   			}
		   		// The name has minute resolution, so two saves within the same minute target the
		   		// same file and the later one replaces it.
		   		CharSequence nameSuffix = DateFormat.format("yyyy-MM-dd_kk-mm",  
		   													   new Date());
		   		String fileName = "gsm-field-test-" + nameSuffix + ".png";
		   		File file = new File(path, fileName);
		   		FileOutputStream out = new FileOutputStream(file);
		   		Bitmap image = getScreenshot();
		   		image.compress(CompressFormat.PNG, 100, out);
		   		out.close();	
		   		Toast.makeText(MainActivity.this, 
		   				   	   getString(R.string.msg_screenshot_saved) + " " + path + "/" + fileName, 
		   				   	   Toast.LENGTH_LONG).show();	
		   	} catch (Exception e) {
		   		// Any failure, including in getScreenshot or compress, ends in the error toast.
		   		e.printStackTrace();
		   		Toast.makeText(MainActivity.this, 
							   getString(R.string.msg_screenshot_saving_error), 
							   Toast.LENGTH_LONG).show();
		   	}
	   	} else {
	   		Toast.makeText(MainActivity.this, 
	   				   	   getString(R.string.msg_screenshot_saving_error), 
	   				   	   Toast.LENGTH_LONG).show();
	   	}
	}
	
	/**
	 * Turns on the drawing cache of both views, copies the active view's cache into a new bitmap
	 * so the copy outlives the cache, then turns both caches off; returns null if the source
	 * matches neither constant.
	 */
	private Bitmap getScreenshot() {
		Bitmap bitmap = null;
		mMapViewOSM.setDrawingCacheEnabled(true);
		mMapViewOSM.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		mMapViewGoogle.setDrawingCacheEnabled(true);
		mMapViewGoogle.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		if(mMapSource.equals(Constants.MAP_SOURCE_OSM)) {
			bitmap = Bitmap.createBitmap(mMapViewOSM.getDrawingCache());
		} else if(mMapSource.equals(Constants.MAP_SOURCE_GOOGLE)) {
			bitmap = Bitmap.createBitmap(mMapViewGoogle.getDrawingCache());
		}
		mMapViewOSM.setDrawingCacheEnabled(false);
		mMapViewGoogle.setDrawingCacheEnabled(false);
		return bitmap;
	}
	
	/**
	 * OK opens the system location-source settings; cancel just closes the dialog.
	 */
	protected void showGPSAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.alert_gps_title);
		alertDialog.setMessage(R.string.alert_gps_message);
		
		alertDialog.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
        });
		
		alertDialog.setNegativeButton(R.string.msg_cancel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.cancel();
		    }
		});
		
		alertDialog.create().show();
	}
}
