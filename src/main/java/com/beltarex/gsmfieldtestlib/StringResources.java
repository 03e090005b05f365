/*
 * Names int constants in blocks separated by blank lines, each block sharing a name prefix such as
 * abc_, cell_info_, dbmanager_, dialog_, menu_, msg_, pref_ or snippet_. Unlike the id class,
 * values rise strictly down the file from 0x7f0c0000 to 0x7f0c0083, so declaration order and value
 * order agree and no value repeats. All share the upper half 0x7f0c, which no other constant class
 * here uses, so a string constant cannot equal an array, dimension or id constant. Being literal
 * static final ints, they are copied into reading code at compile time, and a changed value needs
 * that code rebuilt.
 */
package com.beltarex.gsmfieldtestlib;

public final class StringResources {

    /**
     * The thirteen abc_ constants take 0x7f0c0000 to 0x7f0c000c, one apart in name order.
     */
    public static final int abc_action_bar_home_description = 0x7f0c0000;
    public static final int abc_action_bar_up_description = 0x7f0c0001;
    public static final int abc_action_menu_overflow_description = 0x7f0c0002;
    public static final int abc_action_mode_done = 0x7f0c0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0c0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0c0005;
    public static final int abc_searchview_description_clear = 0x7f0c0006;
    public static final int abc_searchview_description_query = 0x7f0c0007;
    public static final int abc_searchview_description_search = 0x7f0c0008;
    public static final int abc_searchview_description_submit = 0x7f0c0009;
    public static final int abc_searchview_description_voice = 0x7f0c000a;
    public static final int abc_shareactionprovider_share_with = 0x7f0c000b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0c000c;

    /**
     * Values resume at 0x7f0c000f, skipping two numbers after the last abc_ value. A value minus
     * 0x7f0c0000 therefore cannot serve as a position in this list: cell_info_cid_label has offset
     * 15 but is the fourteenth field, at index 13.
     */
    public static final int cell_info_cid_label = 0x7f0c000f;
    public static final int cell_info_lac_label = 0x7f0c0010;
    public static final int cell_info_rnc_label = 0x7f0c0011;
    public static final int cell_info_rsrp_label = 0x7f0c0012;
    public static final int cell_info_rssi_label = 0x7f0c0013;
    public static final int cell_info_status_emergency_only = 0x7f0c0014;
    public static final int cell_info_status_in_service = 0x7f0c0015;
    public static final int cell_info_status_out_of_service = 0x7f0c0016;
    public static final int cell_info_status_radio_off = 0x7f0c0017;
    /**
     * cell_info_tac_label comes after the four cell_info_status_ names because t sorts after s.
     * That places it at 0x7f0c0018 rather than next to the other _label values at 0x7f0c000f to
     * 0x7f0c0013.
     */
    public static final int cell_info_tac_label = 0x7f0c0018;

    /**
     * The common_ block runs without gaps through 25 constants, from 0x7f0c0019 to 0x7f0c0031, in
     * name order. The two common_signin_ names close it.
     */
    public static final int common_google_play_services_enable_button = 0x7f0c0019;
    public static final int common_google_play_services_enable_text = 0x7f0c001a;
    public static final int common_google_play_services_enable_title = 0x7f0c001b;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0c001c;
    public static final int common_google_play_services_install_button = 0x7f0c001d;
    public static final int common_google_play_services_install_text_phone = 0x7f0c001e;
    public static final int common_google_play_services_install_text_tablet = 0x7f0c001f;
    public static final int common_google_play_services_install_title = 0x7f0c0020;
    public static final int common_google_play_services_invalid_account_text = 0x7f0c0021;
    public static final int common_google_play_services_invalid_account_title = 0x7f0c0022;
    public static final int common_google_play_services_needs_enabling_title = 0x7f0c0023;
    public static final int common_google_play_services_network_error_text = 0x7f0c0024;
    public static final int common_google_play_services_network_error_title = 0x7f0c0025;
    public static final int common_google_play_services_notification_needs_installation_title = 0x7f0c0026;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f0c0027;
    public static final int common_google_play_services_notification_ticker = 0x7f0c0028;
    public static final int common_google_play_services_unknown_issue = 0x7f0c0029;
    public static final int common_google_play_services_unsupported_date_text = 0x7f0c002a;
    public static final int common_google_play_services_unsupported_text = 0x7f0c002b;
    public static final int common_google_play_services_unsupported_title = 0x7f0c002c;
    public static final int common_google_play_services_update_button = 0x7f0c002d;
    public static final int common_google_play_services_update_text = 0x7f0c002e;
    public static final int common_google_play_services_update_title = 0x7f0c002f;
    public static final int common_signin_button_text = 0x7f0c0030;
    public static final int common_signin_button_text_long = 0x7f0c0031;

    /**
     * The twelve dbmanager_ constants take 0x7f0c0032 to 0x7f0c003d. dbmanager_title is last
     * because t sorts after every other letter that starts a name after the prefix.
     */
    public static final int dbmanager_cell_locations_number_label = 0x7f0c0032;
    public static final int dbmanager_cell_locations_title = 0x7f0c0033;
    public static final int dbmanager_clear_button = 0x7f0c0034;
    public static final int dbmanager_clear_cell_locations_button = 0x7f0c0035;
    public static final int dbmanager_confirm_clear = 0x7f0c0036;
    public static final int dbmanager_import_cell_locations_button = 0x7f0c0037;
    public static final int dbmanager_import_finished = 0x7f0c0038;
    public static final int dbmanager_import_in_progress = 0x7f0c0039;
    public static final int dbmanager_markers_number_label = 0x7f0c003a;
    public static final int dbmanager_measurements_title = 0x7f0c003b;
    public static final int dbmanager_select_cell_locations_file = 0x7f0c003c;
    public static final int dbmanager_title = 0x7f0c003d;
    
    /**
     * The thirteen dialog_ constants run 0x7f0c003e to 0x7f0c004a. Because names are ordered as
     * text, dialog_no (0x7f0c0047) and dialog_yes (0x7f0c004a) are not adjacent: dialog_rate_app
     * and dialog_reset_markers_title fall between them.
     */
    public static final int dialog_do_not_ask = 0x7f0c003e;
    public static final int dialog_export_title = 0x7f0c003f;
    public static final int dialog_import_message = 0x7f0c0040;
    public static final int dialog_kml_not_saved = 0x7f0c0041;
    public static final int dialog_kml_saved_title = 0x7f0c0042;
    public static final int dialog_log_not_saved = 0x7f0c0043;
    public static final int dialog_log_saved_title = 0x7f0c0044;
    public static final int dialog_map_image_not_saved = 0x7f0c0045;
    public static final int dialog_map_image_saved_title = 0x7f0c0046;
    public static final int dialog_no = 0x7f0c0047;
    public static final int dialog_rate_app = 0x7f0c0048;
    public static final int dialog_reset_markers_title = 0x7f0c0049;
    public static final int dialog_yes = 0x7f0c004a;

    /**
     * This block mixes the import_, insufficient_ and legend_ prefixes and stays in full name
     * order. legend_min_value (0x7f0c004e) comes before legend_min_value_lte (0x7f0c004f) because
     * a name sorts before any longer name it begins.
     */
    public static final int import_title = 0x7f0c004b;
    public static final int insufficient_accuracy = 0x7f0c004c;
    public static final int legend_max_value = 0x7f0c004d;
    public static final int legend_min_value = 0x7f0c004e;
    public static final int legend_min_value_lte = 0x7f0c004f;
    public static final int legend_title = 0x7f0c0050;

    /**
     * The six menu_ constants hold 0x7f0c0051 to 0x7f0c0056.
     */
    public static final int menu_dbmanager_title = 0x7f0c0051;
    public static final int menu_delete_markers_title = 0x7f0c0052;
    public static final int menu_export_markers_title = 0x7f0c0053;
    public static final int menu_import_markers_title = 0x7f0c0054;
    public static final int menu_network_settings_title = 0x7f0c0055;
    public static final int menu_preferences_title = 0x7f0c0056;

    /**
     * The five msg_ constants hold 0x7f0c0057 to 0x7f0c005b, and the two note_ constants follow at
     * 0x7f0c005c and 0x7f0c005d.
     */
    public static final int msg_map_not_created = 0x7f0c0057;
    public static final int msg_markers_import_failed = 0x7f0c0058;
    public static final int msg_markers_import_finished = 0x7f0c0059;
    public static final int msg_sim_not_found = 0x7f0c005a;
    public static final int msg_zoom_in = 0x7f0c005b;

    public static final int note_description = 0x7f0c005c;
    public static final int note_service_on = 0x7f0c005d;

    /**
     * The thirty-three pref_ constants fill 0x7f0c005e to 0x7f0c007e. Within each pair the
     * _summary name comes one below its _title, since su sorts before ti, as pref_spacing_summary
     * 0x7f0c007d and pref_spacing_title 0x7f0c007e show. pref_about_site_title and
     * pref_about_version_title have no summary partner, and the pref_cat_ names sit wherever their
     * text sorts.
     */
    public static final int pref_about_mail_summary = 0x7f0c005e;
    public static final int pref_about_mail_title = 0x7f0c005f;
    public static final int pref_about_rating_summary = 0x7f0c0060;
    public static final int pref_about_rating_title = 0x7f0c0061;
    public static final int pref_about_site_title = 0x7f0c0062;
    public static final int pref_about_version_title = 0x7f0c0063;
    public static final int pref_accuracy_limit_summary = 0x7f0c0064;
    public static final int pref_accuracy_limit_title = 0x7f0c0065;
    public static final int pref_auto_map_centering_summary = 0x7f0c0066;
    public static final int pref_auto_map_centering_title = 0x7f0c0067;
    public static final int pref_blurred_marker_summary = 0x7f0c0068;
    public static final int pref_blurred_marker_title = 0x7f0c0069;
    public static final int pref_cat_about_title = 0x7f0c006a;
    public static final int pref_cat_common_settings_title = 0x7f0c006b;
    public static final int pref_cat_map_settings_title = 0x7f0c006c;
    public static final int pref_cat_markers_settings_title = 0x7f0c006d;
    public static final int pref_cat_measurements_settings_title = 0x7f0c006e;
    public static final int pref_cellinfo_visibility_summary = 0x7f0c006f;
    public static final int pref_cellinfo_visibility_title = 0x7f0c0070;
    public static final int pref_color_scheme_summary = 0x7f0c0071;
    public static final int pref_color_scheme_title = 0x7f0c0072;
    public static final int pref_common_hex_format_summary = 0x7f0c0073;
    public static final int pref_common_hex_format_title = 0x7f0c0074;
    public static final int pref_export_folder_summary = 0x7f0c0075;
    public static final int pref_export_folder_title = 0x7f0c0076;
    public static final int pref_keep_screen_on_summary = 0x7f0c0077;
    public static final int pref_keep_screen_on_title = 0x7f0c0078;
    public static final int pref_legend_visibility_summary = 0x7f0c0079;
    public static final int pref_legend_visibility_title = 0x7f0c007a;
    public static final int pref_map_source_summary = 0x7f0c007b;
    public static final int pref_map_source_title = 0x7f0c007c;
    public static final int pref_spacing_summary = 0x7f0c007d;
    public static final int pref_spacing_title = 0x7f0c007e;

    /**
     * service_stopped (0x7f0c007f) precedes the three snippet_ constants (0x7f0c0080 to
     * 0x7f0c0082) because e sorts before n.
     */
    public static final int service_stopped = 0x7f0c007f;
    public static final int snippet_accuracy = 0x7f0c0080;
    public static final int snippet_meters = 0x7f0c0081;
    public static final int snippet_type = 0x7f0c0082;

    /**
     * This constant holds the highest value, 0x7f0c0083, which is 131 above the first. With the
     * two skipped numbers, the class declares 130 constants.
     */
    public static final int wallet_buy_button_place_holder = 0x7f0c0083;

}
