package com.beltarex.gsmfieldtest;

/**
 * Constants.
 * 
 */
public final class Constants {

    /** ID tag for logging. */
    public static final String TAG = "GSMFieldTest";

    /** Enables debug logging. */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /** Marker radius. */
    public static final int MARKER_RADIUS = 32;

    /** Network type string. EDGE. */
    public static final String NET_TYPE_EDGE = "EDGE";

    /** Network type string. HSDPA. */
    public static final String NET_TYPE_HSDPA = "HSDPA";

    /** Network type string. HSPA. */
    public static final String NET_TYPE_HSPA = "HSPA";

    /** Network type string. HSPA+. */
    public static final String NET_TYPE_HSPAP = "HSPA+";

    /** Network type string. HSUPA. */
    public static final String NET_TYPE_HSUPA = "HSUPA";

    /** Network type string. GPRS. */
    public static final String NET_TYPE_GPRS = "GPRS";

    /** Network type string. UMTS. */
    public static final String NET_TYPE_UMTS = "UMTS";

    /** Network type string. LTE. */
    public static final String NET_TYPE_LTE = "LTE";

    /** Network type string. CDMA. */
    public static final String NET_TYPE_CDMA = "CDMA";

    /** If signal strength is unknown. */
    public static final String UNKNOWN_STRENGTH = "";

    /** Minimum distance. */
    public static String MIN_DISTANCE = "5";

    /** Max accuracy. */
    public static final int MAX_ACCURACY = 50;

    /** GPS status timeout. */
    public static final int GPS_STATUS_TIMEOUT = 5 * 1000;

    /** Message from service to main activity */
    public static final String MSG_FROM_SERVICE =
            "MessageFromGSMFieldTestService";

    /** Extra name for message */
    public static final String MSG_EXTRA_NAME =
            "DataFromGSMFieldTestService";

    /** OpenStreetMap ID string. */
    public static String MAP_SOURCE_OSM = "osm";

    /** Google Maps ID String. */
    public static String MAP_SOURCE_GOOGLE = "google";

    /** Map source preference key. */
    public static final String PREF_MAP_SOURCE = "pref_map_source";

    /** Save folder preference key. */
    public static final String PREF_SAVE_FOLDER = "pref_folder";

    /** Map centering preference key. */
    public static final String PREF_AUTO_MAP_CENTERING = "pref_auto_map_centering";

    /** Legend visibility preference key. */
    public static final String PREF_SHOW_LEGEND = "pref_show_legend";

    /** Cell info visibility preference key. */
    public static final String PREF_SHOW_CELL_INFO = "pref_show_cellinfo";

    /** Spacing preference key. */
    public static final String PREF_SPACING = "pref_spacing";

    /** Minimum zoom level. */
    public static final int MIN_ZOOM_LEVEL = 10;
}
