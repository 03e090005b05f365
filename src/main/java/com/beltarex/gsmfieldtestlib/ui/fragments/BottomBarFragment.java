/*
 * Shows a status strip that holds either a GPS or service message, or the serving cell's type, id,
 * area code and signal figures. It listens to the application's service state, the cell state
 * monitor and the network status holder, registering with all three in P and removing itself in O.
 * Each callback stores its new data (a chosen cell snapshot or the last location) and then redraws
 * through updateDisplay, which sets the GPS message first and the cell block second. View fields
 * are bound with ButterKnife when the view is created and unbound in M.
 */
package com.beltarex.gsmfieldtestlib.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.l;
import android.telephony.ServiceState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.AppSettings.ColorTransition;
import com.beltarex.gsmfieldtestlib.CCMApplication;
import com.beltarex.gsmfieldtestlib.location.NetworkStatusHolder;
import com.beltarex.gsmfieldtestlib.model.CellIdentity;
import com.beltarex.gsmfieldtestlib.service.CCMService;
import com.beltarex.gsmfieldtestlib.telephony.CellSnapshot;
import com.beltarex.gsmfieldtestlib.telephony.CellStateMonitor;
import com.beltarex.gsmfieldtestlib.util.FontUtils;
import com.beltarex.gsmfieldtestlib.util.LegendMath;
import com.beltarex.gsmfieldtestlib.util.SignalColors;

public class BottomBarFragment extends l implements CCMApplication.ServiceStateListener, CellStateMonitor.CellStateListener, NetworkStatusHolder.NetworkStatusListener {
    TextView mMessage;
    TextView mNetworkType;
    TextView mCid;
    View mAreaCodeContainer;
    TextView mAreaCodeLabel;
    TextView mAreaCode;
    View mRssiContainer;
    TextView mRssi;
    View mRsrpContainer;
    TextView mRsrp;
    TextView mText;
    View mCellDataContainer;

    /**
     * Snapshot chosen in onCellsChanged; it is null until the first callback, which keeps the cell
     * block hidden.
     */
    private CellSnapshot cellInfo;

    /**
     * Most recent location from onLocationChanged, used only for the accuracy check.
     */
    private Location lastLocation = null;
    private Unbinder unbinder;

    private void showMessage(String text) {
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText(text);
    }

    private void hideMessage() {
        mMessage.setVisibility(View.GONE);
    }

    /**
     * Every listener callback ends here, so both parts are redrawn on any change.
     */
    private void updateDisplay() {
        updateGpsStatus();
        updateCellInfo();
    }

    /**
     * When the service is stopped, this shows the stopped text and returns without touching the
     * cell fields. When it is running, the cell block is shown first and then narrowed by the
     * snapshot and the radio's ServiceState.
     */
    private void updateCellInfo() {
        switch (CCMApplication.getInstance().getServiceState()) {

            case ServiceOn:
                mText.setVisibility(View.GONE);
                mCellDataContainer.setVisibility(View.VISIBLE);
                break;

            case ServiceOff:
                mText.setVisibility(View.VISIBLE);
                mCellDataContainer.setVisibility(View.GONE);
                mText.setText(a(R.string.msg_service_stopped));
                return;
        }

        // No snapshot yet: the cell block stays hidden.
        if (cellInfo == null) {
            mCellDataContainer.setVisibility(View.GONE);
            return;
        }

        boolean isShortName = CCMApplication.getSettings().isShortFormat();

        int networkType = cellInfo.getNetworkType();
        final int networkClass = LegendMath.getNetworkClass(networkType);

        ServiceState service = cellInfo.getServiceState();
        // Without a ServiceState, both the text and the cell block are hidden.
        if (service == null) {
            mText.setVisibility(View.GONE);
            mCellDataContainer.setVisibility(View.GONE);
        } else {
            // Power off, emergency only and out of service each swap the cell block for a status
            // text, and only in service fills the cell fields. Any other state leaves the views as
            // set above.
            switch (service.getState()) {
                case ServiceState.STATE_POWER_OFF:
                    mCellDataContainer.setVisibility(View.GONE);
                    mText.setVisibility(View.VISIBLE);
                    mText.setText(CCMApplication.getInstance().getString(R.string.summary_info_status_radio_off));
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    mCellDataContainer.setVisibility(View.GONE);
                    mText.setVisibility(View.VISIBLE);
                    mText.setText(CCMApplication.getInstance().getString(R.string.summary_info_status_emergency_only));
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    mCellDataContainer.setVisibility(View.GONE);
                    mText.setVisibility(View.VISIBLE);
                    mText.setText(CCMApplication.getInstance().getString(R.string.summary_info_status_out_of_service));
                    break;
                case ServiceState.STATE_IN_SERVICE:
                    boolean isBlueBar = CCMApplication.getSettings().getColorTransition() == ColorTransition.FROM_BLUE_TO_GREEN;
                    String netType = LegendMath.getNetworkTypeName(networkType);
                    mNetworkType.setText(netType);

                    // Inside this case the state is always STATE_IN_SERVICE, so the type label
                    // shows exactly when getNetworkTypeName returns a non-empty name.
                    boolean inService = (service.getState() == ServiceState.STATE_IN_SERVICE
                            || service.getState() == ServiceState.STATE_EMERGENCY_ONLY) && !"".equals(netType);

                    mNetworkType.setVisibility(inService ? View.VISIBLE : View.GONE);

                    CellIdentity cid = cellInfo.getCellIdentity();
                    // -1 stands for no id or area code and 99 for no signal reading. A missing
                    // identity, ids or signal keeps these defaults, which are later shown as "-".
                    int id = -1;
                    if (cid != null && cid.getIds() != null) {
                        id = cid.getIds().cellId;
                    }
                    int areaCode = -1;
                    if (cid != null && cid.getIds() != null) {
                        areaCode = cid.getIds().areaCode;
                    }
                    int value = 99;
                    if (cid != null && cid.getSignal() != null) {
                        value = cid.getSignal().strength;
                    }
                    // The level uses the LTE scale only for network class 4, and its color is
                    // applied to the RSSI text whatever the class.
                    int signal = SignalColors.getSignalLevel(value, networkClass == 4);
                    int rssiColor = SignalColors.getLevelColor(signal, isBlueBar);

                    String id_ = "-";
                    String areaCode_ = "-";
                    String rssi_ = "-";
                    String rsrp_ = "-";
                    // White stays the RSRP color for every class except 4.
                    int rsrp_color = Color.WHITE;

                    // Classes 0 to 2 show CID, LAC and RSSI. Class 4 shows LTE CID, TAC and RSRP.
                    // Class 3 shows a base station id and a dBm value, with no area code. Any
                    // other class leaves all four texts as "-" and the containers as they were.
                    switch (networkClass) {
                        case 0:
                        case 1:
                        case 2:
                            id_ = id != -1 ? LegendMath.formatCid(id, isShortName) : "-";

                            mAreaCodeContainer.setVisibility(View.VISIBLE);
                            mAreaCodeLabel.setText(CCMApplication.getInstance().getString(R.string.summary_info_lac_label));
                            areaCode_ = areaCode != -1 ? LegendMath.formatLac(areaCode, isShortName) : "-";

                            mRssiContainer.setVisibility(View.VISIBLE);
                            int dBm = LegendMath.getRssi(value);
                            // A converted value of 0 is shown as "-".
                            rssi_ = dBm != 0 ? Integer.toString(dBm) : "-";

                            mRsrpContainer.setVisibility(View.GONE);

                            break;
                        case 4:
                            id_ = id != -1 ? LegendMath.formatLteCid(id, isShortName) : "-";

                            mAreaCodeContainer.setVisibility(View.VISIBLE);
                            mAreaCodeLabel.setText(CCMApplication.getInstance().getString(R.string.summary_info_tac_label));
                            areaCode_ = areaCode != -1 ? LegendMath.formatTac(areaCode, isShortName) : "-";

                            mRssiContainer.setVisibility(View.GONE);

                            mRsrpContainer.setVisibility(View.VISIBLE);
                            // Integer.MAX_VALUE marks a missing RSRP and is shown as "-", though
                            // its color still comes from getRsrpColor.
                            int rsrp = Integer.MAX_VALUE;
                            if (cid != null && cid.getSignal() != null) {
                                rsrp = cid.getSignal().rsrp;
                            }
                            rsrp_ = rsrp != Integer.MAX_VALUE ? Integer.toString(rsrp) : "-";
                            rsrp_color = SignalColors.getRsrpColor(rsrp);

                            break;
                        case 3:
                            id_ = id != -1 ? LegendMath.formatBaseStationId(id, isShortName) : "-";

                            mAreaCodeContainer.setVisibility(View.GONE);

                            mRssiContainer.setVisibility(View.VISIBLE);
                            int asu = LegendMath.getSignalDbm(value);
                            // A value of 0 from getSignalDbm is shown as "-".
                            rssi_ = asu != 0 ? Integer.toString(asu) : "-";

                            mRsrpContainer.setVisibility(View.GONE);

                            break;
                    }

                    mCid.setText(id_);
                    mAreaCode.setText(areaCode_);
                    mRssi.setText(rssi_);
                    mRssi.setTextColor(rssiColor);
                    mRsrp.setText(rsrp_);
                    mRsrp.setTextColor(rsrp_color);
                    break;
            }
        }

    }

    /**
     * Only while the service is on: a disabled GPS provider shows the GPS-off message, and a last
     * fix whose accuracy, truncated to an int, exceeds the threshold shows that accuracy. For
     * example, 35.8 becomes 35, which triggers the message with a threshold of 30 but not with 35.
     * In every other case, including service off or no fix yet, the message is hidden.
     */
    private void updateGpsStatus() {
        if (CCMApplication.getInstance().getServiceState() == CCMService.ServiceState2.ServiceOn) {
            LocationManager locationManager = (LocationManager) k().getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showMessage(a(R.string.msg_gps_is_off));
                return;
            }
            if (lastLocation != null) {
                int accuracy = (int) lastLocation.getAccuracy();
                if (accuracy > CCMApplication.getSettings().getAccuracyThreshold()) {
                    showMessage(a(R.string.msg_insufficient_accuracy, accuracy));
                    return;
                }
            }
        }

        hideMessage();
    }

    /**
     * Unbinds the views after the superclass call; from then on the bound view fields are null.
     */
    @Override
    public void M() {
        super.M();
        unbinder.unbind();
    }

    /**
     * Removes the three listeners added in P before the superclass call.
     */
    @Override
    public void O() {
        CCMApplication.getCellStateMonitor().removeListener(this);
        CCMApplication.getNetworkStatusHolder().removeListener(this);
        CCMApplication.getInstance().removeListener(this);
        super.O();
    }

    /**
     * Registers with all three sources after the superclass call; nothing is redrawn until one of
     * them calls back.
     */
    @Override
    public void P() {
        super.P();
        CCMApplication.getInstance().addListener(this);
        CCMApplication.getCellStateMonitor().addListener(this);
        CCMApplication.getNetworkStatusHolder().addListener(this);
    }

    /**
     * Inflates the bar layout and binds the view fields, keeping the unbinder for M.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_bar, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Applies the shared typeface to every text view. The four caption labels are looked up by id
     * because they are not bound fields.
     */
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        Typeface tf = FontUtils.getTypeface();
        mText.setTypeface(tf);
        mMessage.setTypeface(tf);
        mNetworkType.setTypeface(tf);
        ((TextView) view.findViewById(R.id.bottom_bar_cid_label)).setTypeface(tf);
        mCid.setTypeface(tf);
        ((TextView) view.findViewById(R.id.bottom_bar_ac_label)).setTypeface(tf);
        mAreaCode.setTypeface(tf);
        ((TextView) view.findViewById(R.id.bottom_bar_rssi_label)).setTypeface(tf);
        mRssi.setTypeface(tf);
        ((TextView) view.findViewById(R.id.bottom_bar_rsrp_label)).setTypeface(tf);
        mRsrp.setTypeface(tf);
    }

    @Override
    public void onServiceStateChanged(CCMService.ServiceState2 state) {
        updateDisplay();
    }

    @Override
    public void onCellsChanged(CellSnapshot oldSnapshot, CellSnapshot activeSnapshot, CellSnapshot newSnapshot) {
        // selectSnapshot reduces the old, active and new snapshots to the single one shown.
        cellInfo = CellStateMonitor.selectSnapshot(oldSnapshot, activeSnapshot, newSnapshot);
        updateDisplay();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        lastLocation = newLocation;
        updateDisplay();
    }
}
