/*
 * Turns measurement points and signal groups into markers for both Google Maps (MarkerOptions) and
 * osmdroid (OverlayItem), with the same title and snippet text for both. Measurement markers are
 * filled circles colored from the point's hue and the color-scheme setting. Their bitmaps are
 * cached per ARGB color, with a separate cache for each map library. Signal-group markers share
 * one lazily built magenta icon or drawable. Cached images keep the look given by the settings
 * read when they were built, until a clear method empties the cache.
 */
package com.beltarex.gsmfieldtestlib.marker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.SparseArray;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.beltarex.gsmfieldtestlib.DimensionResources;
import com.beltarex.gsmfieldtestlib.StringResources;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.model.SignalGroup;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;
import com.beltarex.gsmfieldtestlib.telephony.CellNetworkUtils;
import com.beltarex.gsmfieldtestlib.telephony.ColorUtil;

import java.util.Date;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Builds colored map markers for Google Maps and osmdroid.
 */
public class MarkerFactory {

    private final Context context;

    /**
     * Caches map markers, so that the bitmap pixels are only calculated once per color.
     */
    private final SparseArray markerIconCache;

    /**
     * Plays the same role as markerIconCache but holds osmdroid drawables; the two caches fill
     * independently, so one color can be rendered twice.
     */
    private final SparseArray markerDrawableCache;
    /**
     * Built on first use by markerOptionsForLocation and shared by all its markers after that.
     */
    private BitmapDescriptor defaultMarkerIcon;
    /**
     * Built on first use by overlayItemForLocation and set as the marker of every location item.
     */
    private Drawable defaultMarkerDrawable;

    public MarkerFactory(Context context) {
        this.context = context;
        markerIconCache = new SparseArray();
        markerDrawableCache = new SparseArray();
    }

    public void clearMarkerIconCache() {
        markerIconCache.clear();
    }

    public void clearMarkerDrawableCache() {
        markerDrawableCache.clear();
    }

    public MarkerOptions markerOptionsForCell(MeasurementPoint measurement) {
        boolean reverseColorCode = AppSettings.usesReversedColorScheme(context);
        // Markers with the same hue and color setting share one cached icon.
        int color = ColorUtil.signalToColor(measurement.getHue(), reverseColorCode);
        BitmapDescriptor icon = markerIconForColor(color);

        String title = signalLabel(measurement);
        String snippet = cellDescription(measurement, context);
        double lat = measurement.getLatitude();
        double lon = measurement.getLongitude();

        LatLng latLon = new LatLng(lat, lon);
        // An anchor of (0.5, 0.5) centers the round icon on the position instead of hanging it
        // above.
        return new MarkerOptions()
                .position(latLon)
                .title(title)
                .snippet(snippet)
                .icon(icon)
                .anchor(0.5f, 0.5f);
    }

    public OverlayItem overlayItemForCell(MeasurementPoint measurement) {

        boolean reverseColorCode = AppSettings.usesReversedColorScheme(context);
        // Uses the same hue-to-color mapping as markerOptionsForCell, so both map libraries show
        // matching colors.
        int color = ColorUtil.signalToColor(measurement.getHue(), reverseColorCode);

        double lat = measurement.getLatitude();
        double lon = measurement.getLongitude();
        GeoPoint latLon = new GeoPoint(lat, lon);

        String title = signalLabel(measurement);
        String snippet = cellDescription(measurement, context);

        OverlayItem overlayItem = new OverlayItem(title, snippet, latLon);
        Drawable marker = drawableForColor(color);
        // The drawable comes from the cache, so items with the same color share one Drawable
        // instance.
        overlayItem.setMarker(marker);
        return overlayItem;
    }

    public Drawable drawableForColor(int color) {
        Drawable d;
        // A miss builds the bitmap once and stores it; every later request for the same color
        // returns the stored object.
        if (markerDrawableCache.indexOfKey(color) >= 0) {
            d = (Drawable) markerDrawableCache.get(color);
        } else {
            Bitmap bitmap = createColoredBitmap(color);
            // Passing the resources lets BitmapDrawable take the screen density into account when
            // scaling the bitmap.
            d = new BitmapDrawable(context.getResources(), bitmap);
            markerDrawableCache.put(color, d);
        }

        return d;
    }

    private BitmapDescriptor markerIconForColor(int color) {
        BitmapDescriptor markerIcon;
        if (markerIconCache.indexOfKey(color) >= 0) {
            markerIcon = (BitmapDescriptor) markerIconCache.get(color);
        } else {
            Bitmap bitmap = createColoredBitmap(color);
            markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
            markerIconCache.put(color, markerIcon);
        }
        return markerIcon;
    }

    private Bitmap createColoredBitmap(int color) {
        Resources resources = context.getResources();
        int size = (int) resources.getDimension(DimensionResources.markerSize);
        // The dimension is truncated to whole pixels and the circle fills the square bitmap: for a
        // 30 px size, r is 15 and the center is (15, 15).
        int r = size / 2;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        boolean blurredMarker = AppSettings.isBlurredMarker(context);
        if (blurredMarker) {
            // The gradient runs from the full color at the center to the same RGB with alpha
            // zeroed at the rim, for example 0xFF00FF00 fading to 0x0000FF00.
            paint.setShader(new RadialGradient(r, r, r, color,
                    0x00FFFFFF & color, Shader.TileMode.CLAMP));
        }

        canvas.drawCircle(r, r, r, paint);
        return bitmap;
    }

    public static String signalLabel(MeasurementPoint measurement) {
        // Example: an RSSI of -85 gives the title "-85 dBm".
        return measurement.getRssi() + " dBm";
    }

    /**
     * Builds a multi-line snippet of time, cell id, area code, MCC, MNC, network family and
     * accuracy, each line ending in a space.
     */
    public static String cellDescription(MeasurementPoint measurement, Context context) {

        boolean hexFormat = AppSettings.isHexFormat(context);
        CharSequence time = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(measurement.getTimestamp()));
        int networkFamilyCode = CellNetworkUtils.getNetworkFamilyCode(measurement.getNetworkType());
        // The hex setting applies to both the cell identity and the area code.
        String cellId = CellNetworkUtils.formatCellIdentity(measurement.getCellId(), networkFamilyCode, hexFormat);

        String lacLabel = "LAC: ";
        // Area codes are labeled TAC when the network family code is 4, and LAC otherwise.
        if (networkFamilyCode == 4) {
            lacLabel = "TAC: ";
        }
        int areaCode = measurement.getAreaCode();
        // Example: area code 4660 prints as "1234" in hex mode and "4660" otherwise.
        String lacString = hexFormat ?
                Integer.toHexString(areaCode) : Integer.toString(areaCode);

        String plmnId = Integer.toString(measurement.getOperatorCode());
        String mcc = "";
        String mnc = "";

        // The operator code's decimal digits are split after the third: 310260 gives MCC "310" and
        // MNC "260". Fewer than three digits leaves both empty, and exactly three leaves MNC
        // empty.
        if (plmnId != null && plmnId.length() >= 3) {
            mcc = plmnId.substring(0, 3);
        }
        if (plmnId != null && plmnId.length() > 3) {
            mnc = plmnId.substring(3);
        }

        String type = context.getString(StringResources.snippet_type) + ": ";
        String accuracy = context.getString(StringResources.snippet_accuracy) + ": ";
        String acc = context.getString(StringResources.snippet_meters);
        String networkFamily = CellNetworkUtils.getNetworkFamily(measurement.getNetworkType());

        return time + " " + "\nCID: " + cellId + " " + "\n" + lacLabel + lacString + " \n" + "MCC: " + mcc
                + " " + "\nMNC: " + mnc + " \n" + type + networkFamily + " " + "\n" + accuracy +
                measurement.getAccuracy() + " " + acc;
    }

    public MarkerOptions markerOptionsForLocation(SignalGroup location) {
        // Location markers use the group's joined ids as the title and its label as the snippet.
        String idString = location.joinedIds();
        String label = location.getLabel();
        LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());

        if (defaultMarkerIcon == null) {
            Bitmap defaultMarker = createDefaultBitmap();
            defaultMarkerIcon = BitmapDescriptorFactory.fromBitmap(defaultMarker);
        }

        return new MarkerOptions()
                .position(loc)
                .title(idString)
                .snippet(label)
                .icon(defaultMarkerIcon)
                .anchor(0.5f, 0.5f);
    }

    public OverlayItem overlayItemForLocation(SignalGroup location) {
        String idString = location.joinedIds();
        String label = location.getLabel();
        GeoPoint loc = new GeoPoint(location.getLatitude(), location.getLongitude());

        OverlayItem overlayItem =
                new OverlayItem(idString, label, loc);

        if (defaultMarkerDrawable == null) {
            Bitmap defaultMarkerBitmap = createDefaultBitmap();
            defaultMarkerDrawable = new BitmapDrawable(context.getResources(), defaultMarkerBitmap);
        }
        overlayItem.setMarker(defaultMarkerDrawable);
        return overlayItem;
    }

    /**
     * Creates the half-size magenta circle used for location markers.
     */
    private Bitmap createDefaultBitmap() {
        Resources resources = context.getResources();
        int size = (int) resources.getDimension(DimensionResources.markerSize);
        // Example: a 30 px marker size gives a 15x15 bitmap and r = 7, so the circle spans 0 to 14
        // and fits inside.
        int r = size / 4;

        Bitmap bitmap = Bitmap.createBitmap(size / 2, size / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(0xFFFF00FF);
        paint.setAntiAlias(true);

        canvas.drawCircle(r, r, r, paint);
        return bitmap;
    }
}
