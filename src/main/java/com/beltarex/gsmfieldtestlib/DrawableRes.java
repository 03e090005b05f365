package com.beltarex.gsmfieldtestlib;

/**
 * Drawable IDs use type byte 0x02; each value is pinned in res/values/public.xml.
 */
public final class DrawableRes {

    public static final int ic_file = 0x7f020000;
    public static final int ic_folder = 0x7f020001;
}
