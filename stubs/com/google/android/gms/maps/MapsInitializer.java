/*
 * Stand-in for the Google Maps library (see README): a Google map needs Google Play services on
 * the phone, and the served library is made for AndroidX. Nothing to set up here.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
