package com.beltarex.gsmfieldtestlib;

/**
 * Layout IDs use type byte 0x03; each value is pinned in res/values/public.xml.
 */
public final class LayoutIds {

    public static final int action_bar_custom = 0x7f030000;
    public static final int activity_fileselector = 0x7f030001;
    public static final int activity_main = 0x7f030002;
    public static final int fileselector_list_item = 0x7f030003;
    public static final int marker_info = 0x7f030004;
}
