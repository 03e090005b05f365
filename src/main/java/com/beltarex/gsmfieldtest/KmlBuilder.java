/*
 * Writes a list of recorded signal markers to a timestamped KML file in a folder on external
 * storage, and reports success or failure with a Toast. saveKML walks the markers once and fills
 * two buffers: addStyle adds one Style per distinct marker color, with a set suppressing repeats,
 * and addPlacemark adds one Placemark per marker. It then writes the header, all styles, all
 * placemarks and the footer, in that order. A placemark points at its style by the same "color_"
 * prefix plus eight hex digits of the color, so both helpers must derive and format the color the
 * same way.
 */
package com.beltarex.gsmfieldtest;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * KML file builder.
 * 
 */
public final class KmlBuilder {

    /**
     * Saves marker list to KML file
     * 
     * @param markers List of markers.
     * @param folder Folder name relative to external storage.
     * @param context Context of caller. Needed for Toast.
     */
    public static void saveKML(final LinkedList<Marker> markers,
            final String folder, final Context context) {
              
        // Trimming keeps leading or trailing spaces in the folder setting out of the directory
        // name.
        final String folderName = folder.trim();
        final File root = Environment.getExternalStorageDirectory();
        // If the storage root is not writable, the method shows the error toast and returns before
        // creating any folder or file.
        if (!root.canWrite()) {
            Toast.makeText(context,
                    context.getString(R.string.msg_kml_saving_error),
                    Toast.LENGTH_LONG).show();
            return;
        }
        
        try {
            // mkdir creates only the last path element and its result is not checked; if it fails,
            // opening the writer below throws and the catch block shows the error toast.
            final File folderPath = new File(root.getPath() + "/" + folderName);
            if (!folderPath.exists()) {
                folderPath.mkdir();
            }
            // The name has minute resolution, for example "gsm-field-test-" plus
            // year-month-day_hour-minute plus ".kml". Two saves within the same minute get the
            // same name, and the later one replaces the earlier.
            String fileName = "gsm-field-test-"
                + DateFormat.format("yyyy-MM-dd_kk-mm",
                        new Date()).toString() + ".kml";
            final File saveFile = new File(folderPath, fileName);
                        
            // Append is false, so an existing file with this name is truncated rather than
            // extended.
            FileWriter fw = new FileWriter(saveFile, false);
            BufferedWriter out = new BufferedWriter(fw);
            out.write(KML_START);            
            Marker markWork = null;
            int markerID = 1;
            StringBuilder styleSb = new StringBuilder();
            StringBuilder placemarkSb = new StringBuilder();
            // Holds the colors whose Style has already been emitted, so each color gets exactly
            // one Style however many markers share it.
            final LinkedHashSet<Integer> colorSet = new LinkedHashSet<Integer>();
            final Iterator<Marker> iter;
            
            // With a null list the loop is skipped and the file still gets a valid header and
            // footer with no styles or placemarks.
            if (markers != null) {
                // generate color styles and placemarks
                iter = markers.iterator();
                while (iter.hasNext()) {
                    markWork = iter.next();
                    final int asu = markWork.getAsu();
                    final int netType = markWork.getNetworkType();
                    // The same asu, network type and flag are passed to generateColor in
                    // addPlacemark, which keeps this style id equal to the placemark's styleUrl.
                    final int color = MarkerHelper.generateColor(asu, netType, false);                    
                    final boolean found = colorSet.contains(Integer.valueOf(color));
                    if (found == false) {
                        addStyle(styleSb, color);
                        colorSet.add(Integer.valueOf(color));
                    }
                    // markerID supplies the placemark names 1, 2, 3 and so on in list order. It
                    // advances here because addPlacemark only changes its own copy.
                    addPlacemark(placemarkSb, markWork, markerID);
                    markerID += 1;
                }               
            }
            // write styles and placemarks
            out.write(styleSb.toString());
            // Every style is written before the first placemark that references it.
            out.write(placemarkSb.toString());
            out.write(KML_END);
            out.flush();
            out.close();
            
            Toast.makeText(context,
                    context.getString(R.string.msg_kml_saved)
                            + " " + folderPath + "/" + fileName,
                    Toast.LENGTH_LONG).show();
            
        } catch (Exception e) {
            // Any failure in folder creation, writing or closing ends here: the stack trace is
            // printed and the error toast is shown.
            e.printStackTrace();
            Toast.makeText(context,
                    context.getString(R.string.msg_kml_saving_error),
                    Toast.LENGTH_LONG).show();
        } // catch (Exception e)
        
    } // public static void saveKML(...)
    
    /**
     * Add style information.
     * 
     * @param sb StringBuilder where data is added.
     * @param color Color code.
     */
    private static void addStyle(final StringBuilder sb, final int color) {
        // "%08x" prints the int's 32 bits as eight lowercase hex digits, top byte first, for
        // example 0xFF00FF00 becomes "ff00ff00". The same text serves as the style id suffix and
        // as the icon color.
        final String colorAlpha = String.format("%08x", color);
        sb.append("<Style id=\"");
        sb.append(STYLE_NAME_PREFIX);
        sb.append(colorAlpha);
        sb.append("\">\n<IconStyle>\n<scale>");
        sb.append(ICON_SCALE);
        sb.append("</scale>\n");
        sb.append("<color>");
        sb.append(colorAlpha);
        sb.append("</color>\n");
        sb.append("<Icon><href>");
        sb.append(ICON_URL);
        sb.append("</href></Icon>\n");
        sb.append("</IconStyle>\n</Style>\n");
    }
    
    /**
     * Add placemark information.
     * 
     * @param sb StringBuilder where data is added.
     * @param marker Marker data.
     * @param number Marker number.
     */
    private static void addPlacemark(final StringBuilder sb, final Marker marker, int number) {
        final double lat = marker.getLatitude(); 
        final double lon = marker.getLongitude();
        final int netType = marker.getNetworkType();
        final String typeString = getNetworkTypeString(netType);
        final int asu = marker.getAsu();
        // The signal value shown is the dBm computed from asu and network type, for example "-85
        // dBm".
        final String dBm = String.valueOf(SignalStrengthHandler.getDbm(asu, netType)) + " dBm";
        final int color = MarkerHelper.generateColor(asu, netType, false);
        final String colorAlpha = String.format("%08x", color);
        final Date date = new Date(marker.getMillis());
        
        sb.append("<Placemark>\n");
        sb.append("<styleUrl>#");
        sb.append(STYLE_NAME_PREFIX);
        sb.append(colorAlpha);
        sb.append("</styleUrl>\n");
        sb.append("<name>");
        // The post-increment changes only the parameter copy, so the caller's counter is
        // unaffected.
        sb.append(number++);
        sb.append("</name>\n");
        sb.append("<description>");
        // Date.toString formats the marker time in the device's default time zone.
        sb.append(date.toString());
        // CR LF separates the time, dBm and network type lines in the description text.
        sb.append("\r\n");
        sb.append(dBm);
        sb.append("\r\n");
        sb.append(typeString);
        sb.append("</description>\n");
        sb.append("<Point>\n");
        sb.append("<coordinates>");
        // KML coordinates are longitude first, then latitude, so lon is written before lat.
        sb.append(Double.toString(lon));
        sb.append(",");
        sb.append(Double.toString(lat));
        sb.append("</coordinates>\n");
        sb.append("</Point>\n");
        sb.append("</Placemark>\n");
    }
    
    /**
     * Gets network type string.
     * 
     * @param type Network type code.
     * @return string represent given network type.
     */
    private static String getNetworkTypeString(final int type) {
        // Network types not matched below leave this empty string.
        String result = "";
        
        // Maps TelephonyManager network codes to display strings; for example NETWORK_TYPE_LTE
        // gives "LTE".
        switch (type) {
        case TelephonyManager.NETWORK_TYPE_EDGE:
            result = Constants.NET_TYPE_EDGE;
            break;
        case TelephonyManager.NETWORK_TYPE_GPRS:
            result = Constants.NET_TYPE_GPRS;
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            result = Constants.NET_TYPE_UMTS;
            break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            result = Constants.NET_TYPE_CDMA;
            break;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            result = Constants.NET_TYPE_HSDPA;
            break;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            result = Constants.NET_TYPE_HSUPA;
            break;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            result = Constants.NET_TYPE_HSPA;
            break;
        case TelephonyManager.NETWORK_TYPE_LTE:
            result = Constants.NET_TYPE_LTE;
            break;
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            result = Constants.NET_TYPE_HSPAP;
            break;
            
        default:
            break;
        } // switch(type)
        
        return result;    
    }
    
    /** Style url start tag. */
    private static final String STYLE_NAME_PREFIX = "color_";
    
    /** Icon URL. */
    private static final String ICON_URL =
            "http://maps.google.com/mapfiles/kml/shapes/shaded_dot.png";
    
    /** Icon scale. */
    private static final String ICON_SCALE = "1.2";
    
    /** KML file header. */
    private static final String KML_START =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<kml xmlns=\"http://www.opengis.net/kml/2.2\""
        + " xmlns:gx=\"http://www.google.com/kml/ext/2.2\""
        + " xmlns:kml=\"http://www.opengis.net/kml/2.2\""
        + " xmlns:atom=\"http://www.w3.org/2005/Atom\">\n"
        + "<Document>\n";
    
    /** KML file footer. */
    private static final String KML_END =
        "</Document>\n</kml>";
    
} // public final class KmlBuilder
