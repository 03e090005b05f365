/*
 * Fills BottomBarFragment's twelve view fields from an inflated view and clears them again. The
 * constructor looks up each field by id in source, passing TextView.class for text fields and no
 * class for plain container views. unbind nulls the same twelve fields. Unbinding works only once:
 * the first call drops target, and a second call finds it null and throws.
 */
package com.beltarex.gsmfieldtestlib.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.beltarex.gsmfieldtest.R;

public class BottomBarFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields were bound; it is null once unbind has run, which marks the bindings
     * as cleared.
     */
    private BottomBarFragment target;

    public BottomBarFragment_ViewBinding(BottomBarFragment target, View source) {
        this.target = target;

        target.mMessage = c_2.b(source, R.id.bottom_bar_message, "field 'mMessage'", TextView.class);
        target.mNetworkType = c_2.b(source, R.id.bottom_bar_network_type, "field 'mNetworkType'", TextView.class);
        target.mCid = c_2.b(source, R.id.bottom_bar_cid, "field 'mCid'", TextView.class);
        target.mAreaCodeContainer = c_2.a(source, R.id.bottom_bar_ac_container, "field 'mAreaCodeContainer'");
        target.mAreaCodeLabel = c_2.b(source, R.id.bottom_bar_ac_label, "field 'mAreaCodeLabel'", TextView.class);
        target.mAreaCode = c_2.b(source, R.id.bottom_bar_ac, "field 'mAreaCode'", TextView.class);
        target.mRssiContainer = c_2.a(source, R.id.bottom_bar_rssi_container, "field 'mRssiContainer'");
        target.mRssi = c_2.b(source, R.id.bottom_bar_rssi, "field 'mRssi'", TextView.class);
        target.mRsrpContainer = c_2.a(source, R.id.bottom_bar_rsrp_container, "field 'mRsrpContainer'");
        target.mRsrp = c_2.b(source, R.id.bottom_bar_rsrp, "field 'mRsrp'", TextView.class);
        target.mText = c_2.b(source, R.id.bottom_bar_text, "field 'mText'", TextView.class);
        target.mCellDataContainer = c_2.a(source, R.id.bottom_bar_cell_data_container, "field 'mCellDataContainer'");
    }

    @Override
    public void unbind() {
        BottomBarFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is dropped before the fields are cleared, so any later unbind call fails the null
        // check above.
        this.target = null;

        target.mMessage = null;
        target.mNetworkType = null;
        target.mCid = null;
        target.mAreaCodeContainer = null;
        target.mAreaCodeLabel = null;
        target.mAreaCode = null;
        target.mRssiContainer = null;
        target.mRssi = null;
        target.mRsrpContainer = null;
        target.mRsrp = null;
        target.mText = null;
        target.mCellDataContainer = null;
    }
}
