/*
 * Stand-in for the Google Maps library (see README): a support fragment whose view is a plain
 * drawn map, bound to the GoogleMap that getMap() returns.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.createView(getActivity());
    }

    public GoogleMap getMap() {
        return map;
    }
}
