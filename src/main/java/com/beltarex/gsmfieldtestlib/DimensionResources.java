/*
 * Names thirty-eight int constants whose values run without gaps from 0x7f090000 to 0x7f090025.
 * The values rise in the same order the names are listed. Every value shares the upper half
 * 0x7f09, so none can equal a value in the other constant classes here, whose upper halves are
 * 0x7f06, 0x7f0a and 0x7f0c. As literal static final ints, they are inlined into the code that
 * reads them, so an edited number takes effect only where that code is rebuilt.
 */
package com.beltarex.gsmfieldtestlib;

public final class DimensionResources {

    public static final int abc_action_bar_default_height = 0x7f090000;
    public static final int abc_action_bar_icon_vertical_padding = 0x7f090001;
    public static final int abc_action_bar_progress_bar_size = 0x7f090002;
    public static final int abc_action_bar_stacked_max_height = 0x7f090003;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f090004;
    public static final int abc_action_bar_subtitle_bottom_margin = 0x7f090005;
    public static final int abc_action_bar_subtitle_text_size = 0x7f090006;
    public static final int abc_action_bar_subtitle_top_margin = 0x7f090007;
    public static final int abc_action_bar_title_text_size = 0x7f090008;
    public static final int abc_action_button_min_width = 0x7f090009;
    public static final int abc_config_prefDialogWidth = 0x7f09000a;
    public static final int abc_dropdownitem_icon_width = 0x7f09000b;
    public static final int abc_dropdownitem_text_padding_left = 0x7f09000c;
    public static final int abc_dropdownitem_text_padding_right = 0x7f09000d;
    public static final int abc_panel_menu_list_width = 0x7f09000e;
    public static final int abc_search_view_preferred_width = 0x7f09000f;
    public static final int abc_search_view_text_min_width = 0x7f090010;
    /**
     * Values follow the listing, so a name inserted here shifts every later number by one. For
     * example, activity_horizontal_margin at 0x7f090011 sits right after
     * abc_search_view_text_min_width at 0x7f090010.
     */
    public static final int activity_horizontal_margin = 0x7f090011;
    public static final int activity_vertical_margin = 0x7f090012;
    public static final int cellinfo_label_width = 0x7f090013;
    public static final int cornerRadius = 0x7f090014;
    public static final int dialog_fixed_height_major = 0x7f090015;
    public static final int dialog_fixed_height_minor = 0x7f090016;
    public static final int dialog_fixed_width_major = 0x7f090017;
    public static final int dialog_fixed_width_minor = 0x7f090018;
    /**
     * The names are ordered as text, not by the number inside them. So dp16 gets 0x7f090019, ahead
     * of dp2 at 0x7f09001a, because the character 1 sorts before 2. dp4 and dp8 follow at
     * 0x7f09001b and 0x7f09001c.
     */
    public static final int dp16 = 0x7f090019;
    public static final int dp2 = 0x7f09001a;
    public static final int dp4 = 0x7f09001b;
    public static final int dp8 = 0x7f09001c;
    public static final int legend_height = 0x7f09001d;
    public static final int legend_width = 0x7f09001e;
    public static final int markerSize = 0x7f09001f;
    public static final int text_size_big = 0x7f090020;
    public static final int text_size_medium = 0x7f090021;
    public static final int text_size_small = 0x7f090022;
    public static final int text_size_smallest = 0x7f090023;
    public static final int text_size_very_big = 0x7f090024;
    public static final int text_size_very_small = 0x7f090025;
}
