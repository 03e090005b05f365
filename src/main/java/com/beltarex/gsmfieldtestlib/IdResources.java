/*
 * Names 114 int constants that together use every value from 0x7f0a0000 to 0x7f0a0071 exactly
 * once. Unlike the other constant classes here, the listing does not follow value order. The
 * fields are listed roughly by name while the numbers jump about: action_bar is 0x7f0a002e, and
 * the next field, action_bar_activity_content, is 0x7f0a0000. Code that needs a name for a number
 * must therefore look through all 114 fields rather than rely on position. The shared upper half
 * 0x7f0a keeps these values apart from the array, dimension and string constants, and as literal
 * static final ints they are inlined into code that reads them.
 */
package com.beltarex.gsmfieldtestlib;

public final class IdResources {

    public static final int action_bar = 0x7f0a002e;
    /**
     * This field holds the lowest value in the class. action_menu_divider and
     * action_menu_presenter take the next two numbers, 0x7f0a0001 and 0x7f0a0002, though they are
     * listed several lines below.
     */
    public static final int action_bar_activity_content = 0x7f0a0000;
    public static final int action_bar_container = 0x7f0a002d;
    public static final int action_bar_overlay_layout = 0x7f0a0031;
    public static final int action_bar_root = 0x7f0a002c;
    public static final int action_bar_subtitle = 0x7f0a0035;
    public static final int action_bar_title = 0x7f0a0034;
    public static final int action_bar_toggleButton = 0x7f0a004e;
    public static final int action_context_bar = 0x7f0a002f;
    public static final int action_menu_divider = 0x7f0a0001;
    public static final int action_menu_presenter = 0x7f0a0002;
    public static final int action_mode_close_button = 0x7f0a0036;
    public static final int activity_chooser_view_content = 0x7f0a0037;
    public static final int ad_container = 0x7f0a0058;
    public static final int always = 0x7f0a0016;
    public static final int beginning = 0x7f0a000f;
    public static final int book_now = 0x7f0a0026;
    public static final int buyButton = 0x7f0a0022;
    public static final int buy_now = 0x7f0a0027;
    public static final int buy_with_google = 0x7f0a0028;
    public static final int checkbox = 0x7f0a003f;
    public static final int classic = 0x7f0a0029;
    /**
     * The cellinfo_ fields fill the block 0x7f0a005a to 0x7f0a0063. The cellinfo_rssi_container
     * value is one below cellinfo_rssi, and the same holds for the rsrp pair and for
     * cellinfo_ac_label with cellinfo_ac (0x7f0a005e and 0x7f0a005f).
     */
    public static final int cellinfo = 0x7f0a005a;
    public static final int cellinfo_ac = 0x7f0a005f;
    public static final int cellinfo_ac_label = 0x7f0a005e;
    public static final int cellinfo_cell_info_container = 0x7f0a005c;
    public static final int cellinfo_cid = 0x7f0a005d;
    public static final int cellinfo_network_type = 0x7f0a005b;
    public static final int cellinfo_rsrp = 0x7f0a0063;
    public static final int cellinfo_rsrp_container = 0x7f0a0062;
    public static final int cellinfo_rssi = 0x7f0a0061;
    /**
     * collapseActionView interrupts the cellinfo_ names, sitting between cellinfo_rssi
     * (0x7f0a0061) and cellinfo_rssi_container (0x7f0a0060). The listing is therefore not strictly
     * sorted by name either, and neither order can be assumed when searching it.
     */
    public static final int collapseActionView = 0x7f0a0017;
    public static final int cellinfo_rssi_container = 0x7f0a0060;
    public static final int default_activity_button = 0x7f0a003a;
    public static final int dialog = 0x7f0a001b;
    /**
     * The five dbmanager_ fields span 0x7f0a004f to 0x7f0a0053, but they are listed out of numeric
     * order. markers_entries_number is 0x4f, clear_measurements_button 0x50, cell_locations_number
     * 0x51, clear_cell_locations_button 0x52 and import_cell_locations_button 0x53.
     */
    public static final int dbmanager_markers_entries_number = 0x7f0a004f;
    public static final int dbmanager_cell_locations_number = 0x7f0a0051;
    public static final int dbmanager_clear_cell_locations_button = 0x7f0a0052;
    public static final int dbmanager_clear_measurements_button = 0x7f0a0050;
    public static final int dbmanager_import_cell_locations_button = 0x7f0a0053;
    public static final int disableHome = 0x7f0a0009;
    public static final int dropdown = 0x7f0a001c;
    public static final int edit_query = 0x7f0a0042;
    public static final int end = 0x7f0a0010;
    public static final int expand_activities_button = 0x7f0a0038;
    public static final int expanded_menu = 0x7f0a003e;
    /**
     * The fs_ fields come in two separate numeric runs. fs_header, fs_title, fs_folder and
     * fs_listview take 0x7f0a0054 to 0x7f0a0057. fs_thumbnail, fs_filename and fs_filesize take
     * 0x7f0a0064 to 0x7f0a0066.
     */
    public static final int fs_folder = 0x7f0a0056;
    public static final int fs_listview = 0x7f0a0057;
    public static final int fs_header = 0x7f0a0054;
    public static final int fs_title = 0x7f0a0055;
    public static final int fs_filename = 0x7f0a0065;
    public static final int fs_filesize = 0x7f0a0066;
    public static final int fs_thumbnail = 0x7f0a0064;
    public static final int google_map = 0x7f0a0068;
    public static final int google_map_container = 0x7f0a0067;
    public static final int grayscale = 0x7f0a002a;
    public static final int holo_dark = 0x7f0a001d;
    public static final int holo_light = 0x7f0a001e;
    public static final int home = 0x7f0a0003;
    public static final int homeAsUp = 0x7f0a000a;
    public static final int hybrid = 0x7f0a0013;
    public static final int icon = 0x7f0a003c;
    public static final int ifRoom = 0x7f0a0018;
    public static final int image = 0x7f0a0039;
    /**
     * legend, legend_bar, max_value and min_value hold the run 0x7f0a006a to 0x7f0a006d. The
     * marker_info_ container, title and snippet continue it to 0x7f0a0070, and messageView takes
     * 0x7f0a0071, the highest value in the class.
     */
    public static final int legend = 0x7f0a006a;
    public static final int legend_bar = 0x7f0a006b;
    public static final int maps_fragment = 0x7f0a0059;
    public static final int marker_info_container = 0x7f0a006e;
    public static final int marker_info_snippet = 0x7f0a0070;
    public static final int marker_info_title = 0x7f0a006f;
    public static final int max_value = 0x7f0a006c;
    public static final int min_value = 0x7f0a006d;
    public static final int messageView = 0x7f0a0071;
    public static final int list_item = 0x7f0a003b;
    public static final int listMode = 0x7f0a0006;
    public static final int match_parent = 0x7f0a0024;
    public static final int middle = 0x7f0a0011;
    public static final int monochrome = 0x7f0a002b;
    public static final int never = 0x7f0a0019;
    public static final int none = 0x7f0a0012;
    public static final int normal = 0x7f0a0007;
    public static final int osm_map = 0x7f0a0069;
    public static final int production = 0x7f0a001f;
    public static final int progress_circular = 0x7f0a0004;
    public static final int progress_horizontal = 0x7f0a0005;
    public static final int radio = 0x7f0a0041;
    public static final int sandbox = 0x7f0a0020;
    public static final int satellite = 0x7f0a0014;
    /**
     * The search_ fields take 0x7f0a0043 to 0x7f0a004a plus 0x4c and 0x4d. submit_area holds
     * 0x7f0a004b between them, so the numbers of this name group are not contiguous.
     */
    public static final int search_badge = 0x7f0a0044;
    public static final int search_bar = 0x7f0a0043;
    public static final int search_button = 0x7f0a0045;
    public static final int search_close_btn = 0x7f0a004a;
    public static final int search_edit_frame = 0x7f0a0046;
    public static final int search_go_btn = 0x7f0a004c;
    public static final int search_mag_icon = 0x7f0a0047;
    public static final int search_plate = 0x7f0a0048;
    public static final int search_src_text = 0x7f0a0049;
    public static final int search_voice_btn = 0x7f0a004d;
    public static final int selectionDetails = 0x7f0a0023;
    public static final int shortcut = 0x7f0a0040;
    public static final int showCustom = 0x7f0a000b;
    public static final int showHome = 0x7f0a000c;
    public static final int showTitle = 0x7f0a000d;
    public static final int split_action_bar = 0x7f0a0030;
    public static final int strict_sandbox = 0x7f0a0021;
    public static final int submit_area = 0x7f0a004b;
    public static final int tabMode = 0x7f0a0008;
    public static final int terrain = 0x7f0a0015;
    public static final int title = 0x7f0a003d;
    public static final int top_action_bar = 0x7f0a0032;
    public static final int up = 0x7f0a0033;
    public static final int useLogo = 0x7f0a000e;
    public static final int withText = 0x7f0a001a;
    /**
     * wrap_content at 0x7f0a0025 is one above match_parent at 0x7f0a0024, even though the two are
     * listed far apart.
     */
    public static final int wrap_content = 0x7f0a0025;
}
