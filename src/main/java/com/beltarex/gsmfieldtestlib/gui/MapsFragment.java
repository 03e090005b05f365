/*
 * Draws recorded measurements and cell locations on either a Google map or an osmdroid map, chosen
 * by the map source setting, with the current cell's details, status messages and a signal legend
 * on top. onResume wires the chosen provider, loads markers and registers the fragment for signal,
 * location and measurement callbacks; onPause unregisters it and drops caches. refreshMapMarkers
 * rebuilds the markers and runs on scroll, zoom, camera change and recorded measurements. The OSM
 * centre and zoom survive rotation through onSaveInstanceState and onCreate, and simAvailable
 * links onSignalChanged to the accuracy message in onLocationChanged.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.beltarex.gsmfieldtestlib.R;
import com.beltarex.gsmfieldtestlib.app.MainApplication;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.model.CellRecord;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.model.SignalGroup;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;
import com.beltarex.gsmfieldtestlib.marker.ListMarkerOverlay;
import com.beltarex.gsmfieldtestlib.marker.MarkerFactory;
import com.beltarex.gsmfieldtestlib.marker.MarkerInfoAdapter;
import com.beltarex.gsmfieldtestlib.monitor.CellListener;
import com.beltarex.gsmfieldtestlib.telephony.CellNetworkUtils;
import com.beltarex.gsmfieldtestlib.telephony.MapImageSaver;

import java.util.LinkedList;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Shows measurement and cell location markers on a Google or OSM map,
 * together with the current cell information and a signal legend.
 */

public class MapsFragment extends Fragment implements CellListener {

	/*
	 * For clarification, application context is also an instance
	 * of Context which is valid during the entire application life.
	 */
	private Context appCtx;
	/*
	 * GoogleMap obtained from the SupportMapFragment declared in the layout.
	 */
	private GoogleMap googleMap;
	/*
	 * Location of the previous saved map position and zoom level.
	 * Used to restore previous map position on rotation.
	 */
	private int lat, lon, zoom;
	
	/*
	 * OSM 
	 */
	private MapView osmMap;
	/**
	 * The one overlay for the OSM map, holding both measurement and location items;
	 * refreshMapMarkers empties and refills it.
	 */
	private ListMarkerOverlay cellOverlay;
	
	/**
	 * Builds marker icons, drawables and overlay items; its caches are cleared in onPause.
	 */
	private MarkerFactory markerFactory;

	private TextView messageView;
	private View cellInfoView;
	private View legendView;
	private LinearLayout rsrpContainer;
	/**
	 * Filled by onSignalChanged; rsrpContainer is shown only for network family 4.
	 */
	private TextView networkTypeView, cellIdView, acLabelView, acView, rssiView, rsrpView;
	/**
	 * Holds the Google map fragment; setupMapProvider swaps its visibility with osmMap.
	 */
	private LinearLayout googleMapContainer;
	
	/*
	 * Whether the last signal update reported a ready SIM card. Accuracy
	 * messages are only shown in that case.
	 */
	private boolean simAvailable;

	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters below: appCtx must be set before MarkerFactory is built, and markerFactory
		// before initMap, which uses both for the overlay's bubble drawable.
		View view = inflater.inflate(R.layout.fragment_maps, container, false);
		
		//Let the Maps API know we are about to create the map.
		appCtx = getActivity().getApplicationContext();
		MapsInitializer.initialize(appCtx);
		
		//Initialize MarkerFactory for cell and network markers
		markerFactory = new MarkerFactory(appCtx);
		
		//Initialize cell and network overlays
		initMap(view);
		
		legendView = view.findViewById(R.id.legend);
		cellInfoView = view.findViewById(R.id.cellinfo);
		
		messageView = (TextView)view.findViewById(R.id.messageView);
		messageView.setVisibility(View.GONE);
		
		networkTypeView = (TextView)view.findViewById(R.id.cellinfo_network_type);
		cellIdView = (TextView)view.findViewById(R.id.cellinfo_cid);
		acLabelView = (TextView)view.findViewById(R.id.cellinfo_ac_label);
		acView = (TextView)view.findViewById(R.id.cellinfo_ac);
		rssiView = (TextView)view.findViewById(R.id.cellinfo_rssi);
		rsrpContainer = (LinearLayout)view.findViewById(R.id.cellinfo_rsrp_container);
		rsrpView = (TextView)view.findViewById(R.id.cellinfo_rsrp);
		
		return view;
	}



	/**
	 * Gives the OSM view Mapnik tiles plus touch and built-in zoom controls, and adds the overlay
	 * that refreshMapMarkers fills; a gray drawable is its default marker.
	 */
	private void initMap(View view) {
		googleMapContainer = (LinearLayout)view.findViewById(R.id.google_map_container);
		osmMap = (MapView)view.findViewById(R.id.osm_map);
		osmMap.setTileSource(TileSourceFactory.MAPNIK);
		osmMap.setMultiTouchControls(true);
		osmMap.setBuiltInZoomControls(true);
		
		Drawable bubbleDrawable = markerFactory.drawableForColor(Color.GRAY);
		cellOverlay = new ListMarkerOverlay(bubbleDrawable, 
				new DefaultResourceProxyImpl(appCtx), osmMap);
		cellOverlay.setBubblePadding(50);
        osmMap.getOverlays().add(cellOverlay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * Restore current map position when the screen
		 * is rotated
		 */
		if (savedInstanceState != null) {
			// Values are microdegrees from onSaveInstanceState, e.g. a centre at 48.5 degrees
			// latitude arrives as 48500000; zeros mean no saved position.
			lat = savedInstanceState.getInt("lat");
			lon = savedInstanceState.getInt("lon");
			zoom = savedInstanceState.getInt("zoom");
		} else {
			// setupMapProvider skips zero values, so a fresh start leaves the OSM view where
			// osmdroid places it.
			lat = 0;
			lon = 0;
			zoom = 0;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setupMapProvider();
		refreshMapMarkers();
		updateLegend();	
		
		// Paired with removeListener in onPause, so callbacks arrive only while the fragment is
		// resumed.
		MainApplication app = (MainApplication)getActivity().getApplication();
		app.addListener(this);
		app.refreshListeners();
	}
	
	@Override
	public void onPause() {
		// Undoes onResume: stops callbacks, then drops marker caches, Google markers, any open OSM
		// bubble and cached tiles; the next onResume rebuilds the markers.
		MainApplication app = (MainApplication)getActivity().getApplication();
		app.removeListener(this);
		
		/*
		 * Invalidate marker caches.
		 */
		markerFactory.clearMarkerIconCache();
		markerFactory.clearMarkerDrawableCache();
		
		if(googleMap != null) {
			googleMap.clear();
		}
		
		if(cellOverlay != null) {
			cellOverlay.hideBubble();
		}
		
		if(osmMap != null) {
			osmMap.getTileProvider().clearTileCache();
		}
		super.onPause();
	}

	/**
	 * Read again on every resume, so a changed legend or colour-scheme setting applies on return;
	 * INVISIBLE keeps the legend's space in the layout.
	 */
	private void updateLegend() {
		boolean legend = AppSettings.isLegendVisible(appCtx);
		boolean revColorScheme = AppSettings.usesReversedColorScheme(appCtx);
		if(legend) {
			ImageView legendBar = (ImageView)legendView.findViewById(R.id.legend_bar);
			if(revColorScheme) {
				legendBar.setImageResource(R.drawable.img_legend_alternative);
			} else {
				legendBar.setImageResource(R.drawable.img_legend_common);
			}
			legendView.setVisibility(View.VISIBLE);
		} else {
			legendView.setVisibility(View.INVISIBLE);
		}
	}

	public void showCellInfo() {
		cellInfoView.setVisibility(View.VISIBLE);
	}
	
	public void hideCellInfo() {
		cellInfoView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The two if blocks are independent, so a map source other than "osm" or "google" leaves both
	 * views and their listeners unchanged.
	 */
	private void setupMapProvider() {
		String mapSource = AppSettings.getMapSource(appCtx);
		
		if(mapSource.equals("osm")) {
			// Saved state is applied only when non-zero; a centre where both lat and lon are 0
			// counts as unset.
			if(zoom != 0) {
				osmMap.getController().setZoom(zoom);
			}
			if(lat != 0 || lon != 0) {
				// Centred once the view has its size; osmdroid would place it half a view off before.
				final GeoPoint center = new GeoPoint(lat, lon);
				osmMap.post(new Runnable() {
					public void run() {
						osmMap.getController().setCenter(center);
					}
				});
			}			
			// setMapListener replaces the previous listener, so repeated resumes do not stack
			// scroll and zoom callbacks.
			osmMap.setMapListener(new MapEventListener(MapsFragment.this));
			googleMapContainer.setVisibility(View.GONE);
			osmMap.setVisibility(View.VISIBLE);
		}
		
		if(mapSource.equals("google")) {
			// Looked up once from the child fragment and kept; if it is still null, a toast is
			// shown instead of wiring listeners.
			if (googleMap == null) {
				googleMap = ((SupportMapFragment)getChildFragmentManager()
						.findFragmentById(R.id.google_map)).getMap();
			}
			
			if (googleMap == null) {
				Toast.makeText(getActivity(), R.string.msg_map_not_created, Toast.LENGTH_SHORT)
				.show();
			} else {
				googleMap.setOnCameraChangeListener(new CameraChangeListener(MapsFragment.this));
				googleMap.setInfoWindowAdapter(new MarkerInfoAdapter(getActivity().getLayoutInflater()));
				googleMap.setOnInfoWindowClickListener(new MarkerClickListener(MapsFragment.this));
			}
			// The Google container is shown even when no map could be obtained.
			googleMapContainer.setVisibility(View.VISIBLE);
			osmMap.setVisibility(View.GONE);
		}
	}

	/**
	 * Every measurement record is reloaded each time, while cell locations are queried only for
	 * the visible area with a cap of 300. A result of 300 or more shows a zoom-in toast and adds
	 * no location markers, e.g. 300 rows gives only the toast, 299 rows gives 299 markers.
	 */
	public void refreshMapMarkers() {
		String mapSource = AppSettings.getMapSource(appCtx);
		
		if(mapSource.equals("osm")) {
			// Clearing first keeps repeated refreshes from duplicating items.
			cellOverlay.clearItems();
				//repopulate overlay
			LinkedList<MeasurementPoint> cells = DatabaseProvider.getInstance(appCtx).loadRecords();
			for(MeasurementPoint cell : cells) {
				OverlayItem item = markerFactory.overlayItemForCell(cell);
				cellOverlay.addItem(item);
			}
			// Bounds are microdegrees divided by 1E6, e.g. a north edge of 52520000 becomes 52.52;
			// the argument order north, east, south, west matches the Google branch.
			BoundingBoxE6 bbox = osmMap.getProjection().getBoundingBox();
			LinkedList<SignalGroup> locations = DatabaseProvider.getInstance(appCtx).loadLocations(
				bbox.getLatNorthE6() / 1E6,
				bbox.getLonEastE6() / 1E6,
				bbox.getLatSouthE6() / 1E6,
				bbox.getLonWestE6() / 1E6,
				300);
			if(locations.size() >= 300) {
				Toast.makeText(appCtx, getString(R.string.msg_zoom_in), Toast.LENGTH_SHORT)
					.show();
			} else {
				for(SignalGroup location : locations) {
					OverlayItem item = markerFactory.overlayItemForLocation(location);
					cellOverlay.addItem(item);
				}
			}
		}
		
		if(mapSource.equals("google")) {
			// Same lazy lookup as setupMapProvider; while the map stays null no markers are drawn.
			if (googleMap == null) {
				googleMap = ((SupportMapFragment)getChildFragmentManager()
					.findFragmentById(R.id.google_map)).getMap();
			}
			
			if(googleMap != null) {
				//Clear all existing markers.
				googleMap.clear();
					//Populate cell markers for the entire DB.
				LinkedList<MeasurementPoint> cells = DatabaseProvider.getInstance(appCtx).loadRecords();
				for(MeasurementPoint cell : cells) {
					MarkerOptions mkOpt = markerFactory.markerOptionsForCell(cell);
					googleMap.addMarker(mkOpt);
				}

					//Add measurement location markers
				com.google.android.gms.maps.model.VisibleRegion visibleRegion = 
						googleMap.getProjection().getVisibleRegion();
				LatLngBounds bounds = visibleRegion
						.latLngBounds;
				LatLng northeast = bounds.northeast;
				LatLng southwest = bounds.southwest;
				LinkedList<SignalGroup> locations = DatabaseProvider.getInstance(appCtx).loadLocations(
						northeast.latitude,
						northeast.longitude,
						southwest.latitude,
						southwest.longitude,
						300);
				if(locations.size() >= 300) {
					Toast.makeText(appCtx, getString(R.string.msg_zoom_in), Toast.LENGTH_SHORT)
						.show();
				} else {
					for(SignalGroup location : locations) {
						MarkerOptions mkOpt = markerFactory.markerOptionsForLocation(location);
						googleMap.addMarker(mkOpt);
					}
				}
			}
		}
	}


	/**
	 * A message stays until replaced or hidden; hideMessage is called only from onLocationChanged,
	 * when accuracy is within the limit.
	 */
	public void showMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}
	
	public void hideMessage() {
		messageView.setText("");
		messageView.setVisibility(View.GONE);
	}

	/**
	 * Passes the active provider's map to MapImageSaver; any other source value saves nothing.
	 */
	public void saveMapImage() {
		String source = AppSettings.getMapSource(appCtx);
		if(source.equals("google")) {
			MapImageSaver.saveMapSnapshot(googleMap, getActivity());
		} else 
		if(source.equals("osm")) {
			MapImageSaver.saveMapView(osmMap, getActivity());
		}
	}


	@Override
	public void onSignalChanged(TelephonyManager tm, ServiceState state,
			CellRecord cell) {
		
		// Defaults for any field the branches below leave unset, e.g. "-" for the cell ID while
		// out of service.
		String netType = "";
		String cid = "-";
		String acLabel = getString(R.string.cell_info_lac_label);
		String ac = "-";
		String rssi = "-";
		String rsrp = "-";
		
		int rawState;
		
		// With no ready SIM only the message and cell panel change; the text fields keep their old
		// values, since the setText calls sit in the else branch.
		if(tm.getSimState() != android.telephony.TelephonyManager.SIM_STATE_READY) {
			simAvailable = false;
			this.showMessage(getString(R.string.msg_sim_not_found));
			hideCellInfo();
		} else {
			// onLocationChanged reads this to decide whether an accuracy message may replace the
			// status text.
			simAvailable = true;
		
			if(state == null) {
				rawState = ServiceState.STATE_OUT_OF_SERVICE;
			} else {
				rawState = state.getState();
			}
			// Non-service states only set a message, and the fields get the "-" defaults; reaching
			// in-service does not hide an earlier message.
			if(rawState == ServiceState.STATE_OUT_OF_SERVICE) {
				this.showMessage(getString(R.string.cell_info_status_out_of_service));
			} else if(rawState == ServiceState.STATE_POWER_OFF) {
				this.showMessage(getString(R.string.cell_info_status_radio_off));
			} else if(rawState == ServiceState.STATE_EMERGENCY_ONLY) {
				this.showMessage(getString(R.string.cell_info_status_emergency_only));
			} else if(rawState == ServiceState.STATE_IN_SERVICE) {
				if(cell != null) {
					netType = CellNetworkUtils.getNetworkTypeName(tm);
	
					boolean hex = AppSettings.isHexFormat(appCtx);
					int netFamily = CellNetworkUtils.getNetworkFamilyCode(tm);

					int rawCid = cell.getCellId(); 
					int rawAc = cell.getAreaCode();
					int rawRssi = cell.getSignal();
					
					// The family code chooses formatting: 1 and 2 share the short cell ID, LAC and
					// GSM conversion; 3 shows a full ID and no area code; 4 adds the TAC label and
					// RSRP.
					switch(netFamily) {
					case 1:
					case 2:
						if(rawCid == -1) {
							cid = "-";
						} else {
							cid = CellNetworkUtils.formatShortCellId(rawCid, hex);
						}
						
						acLabel = getString(R.string.cell_info_lac_label);
						
						if(rawAc == -1) {
							ac = "-";
						} else {
							ac = CellNetworkUtils.formatId(rawAc, hex);
						}
						
						int dBm = CellNetworkUtils.asuToGsmDbm(rawRssi);
						// A result of 0 is taken as no valid reading, so the field keeps "-".
						if(dBm != 0) {
							rssi = dBm + " dBm";
						}
						
						rsrpContainer.setVisibility(View.GONE);
						((TextView)legendView.findViewById(R.id.min_value)).setText(getString(R.string.legend_min_value));
						
						break;
					case 3:
						if(rawCid == -1) {
							cid = "-";
						} else {
							cid = CellNetworkUtils.formatIntId(rawCid, hex);
						}
						
						int cdmaDbm = CellNetworkUtils.lteAsuToDbm(rawRssi);
						if(cdmaDbm != 0) {
							rssi = cdmaDbm + " dBm";
						}
						
						rsrpContainer.setVisibility(View.GONE);
						((TextView)legendView.findViewById(R.id.min_value)).setText(getString(R.string.legend_min_value));
						
						break;
					case 4:
						if(rawCid == -1) {
							cid = "-";
						} else {
							cid = CellNetworkUtils.formatIntId(rawCid, hex);
						}
						
						acLabel = getString(R.string.cell_info_tac_label);
						
						if(rawAc == -1) {
							ac = "-";
						} else {
							ac = CellNetworkUtils.formatId(rawAc, hex);
						}
						
						int dbm = CellNetworkUtils.lteAsuToDbm(rawRssi);
						if(dbm != 0) {
							rssi = dbm + " dBm";
						}
						
						int rawRsrp = cell.getRsrp();
						// Integer.MAX_VALUE marks a missing RSRP: -95 shows as "-95 dBm", while
						// MAX_VALUE stays "-".
						if(rawRsrp != Integer.MAX_VALUE) {
							rsrp = rawRsrp + " dBm";
						}
						
						rsrpContainer.setVisibility(View.VISIBLE);
						((TextView)legendView.findViewById(R.id.min_value)).setText(getString(R.string.legend_min_value_lte));
						
						break;
					// Any other family code leaves every field at its default.
					default:
						break;
					}
				}
			}
			networkTypeView.setText(netType);
			cellIdView.setText(cid);
			acLabelView.setText(acLabel);
			acView.setText(ac);
			rssiView.setText(rssi);
			rsrpView.setText(rsrp);
		}
	}


	@Override
	public void onLocationChanged(Location location) {
		/* 
		 * Do not override user actions. Adjust maps to follow only
		 * if settings point out autoMapCentering
		 */
		if(location == null) {
			return;
		}
		
		// Accuracy is truncated for display: 35.7 m against a limit of 30 shows "35", while 25 m
		// hides the message. The check is skipped without a SIM, so the SIM message stays.
		float accuracy = location.getAccuracy();
		int accInt = (int)accuracy;
		int limit = AppSettings.getAccuracyLimit(appCtx);
		if(simAvailable) {
			if(accuracy > limit) {
				showMessage(appCtx.getString(R.string.insufficient_accuracy, accInt));
			} else {
				hideMessage();
			}
		}
		
		boolean centering = AppSettings.isAutoMapCentering(appCtx);
		if(!centering) {
			return;
		} else {
			String source = AppSettings.getMapSource(appCtx);
			// Zoom only ever grows to 12 here: a current zoom of 15 is kept, while 8 becomes 12.
			float defaultZoom = 12f;
			if(source.equals("google") && googleMap != null) {
				com.google.android.gms.maps.model.CameraPosition oldPosition = googleMap.getCameraPosition();
				float oldZoom = oldPosition.zoom;
				//If current zoom is already bigger than default, don't change it.
				float cameraZoom = (oldZoom > defaultZoom) ? oldZoom : defaultZoom;
				LatLng geo = new LatLng(
						location.getLatitude(), 
						location.getLongitude());
				//By default maps are looking to the north =)
				com.google.android.gms.maps.model.CameraPosition mapPosition = 
						new com.google.android.gms.maps.model.CameraPosition(geo, cameraZoom, 0f, 0f);
				googleMap.animateCamera(
						CameraUpdateFactory.newCameraPosition(mapPosition));
			}
			if(source.equals("osm")) {
				float oldZoom = osmMap.getZoomLevel();
					float zoom = (oldZoom > defaultZoom) ? oldZoom : defaultZoom;
					osmMap.getController().setZoom((int)zoom);
					final GeoPoint point = new GeoPoint(location);
					// After a switch to OSM the view has no size yet; wait for it as setupMapProvider does.
					osmMap.post(new Runnable() {
						public void run() {
							osmMap.getController().animateTo(point);
						}
					});
			}
		}		
	}



	@Override
	public void onMeasurementRecorded(MeasurementPoint cell) {
		// A null point causes no redraw; otherwise every marker is rebuilt, the new record
		// included.
		if(cell != null) {
			refreshMapMarkers();
		}
	}


	/**
	 * Save current map position and zoom level when screen is rotated
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String mapSource = AppSettings.getMapSource(appCtx);
		
		/*
		 * Only the OSM map position is stored; other sources store zeros.
		 */
		if(mapSource.equals("osm")) {
			// Stored as microdegrees, the unit onCreate reads back and setupMapProvider passes to
			// GeoPoint.
			IGeoPoint geo = osmMap.getMapCenter();
			outState.putInt("lat", geo.getLatitudeE6());
			outState.putInt("lon", geo.getLongitudeE6());
			
			int zoom = osmMap.getZoomLevel();
			outState.putInt("zoom", zoom);
		} else {
			// Zeros match the defaults onCreate uses when there is no state, so after a rotation
			// with the Google map no position is restored.
			outState.putInt("lat", 0);
			outState.putInt("lon", 0);
			outState.putInt("zoom", 0);
		}
	}
}
