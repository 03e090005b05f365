/*
 * Keeps one notification, built once in the constructor, whose tap opens the given activity. Each
 * signal update rewrites its text from the service state and the cell record, then posts it again
 * under the same id, replacing the previous one. Measurement and location callbacks change
 * nothing. getBuilder hands out the live builder, so changes made through it carry into every
 * later post, and cancelNotification removes the notification by the same id.
 */
package com.beltarex.gsmfieldtestlib.monitor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.NotificationCompat;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.beltarex.gsmfieldtestlib.StringResources;
import com.beltarex.gsmfieldtestlib.model.CellRecord;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;
import com.beltarex.gsmfieldtestlib.telephony.CellNetworkUtils;
import com.beltarex.gsmfieldtestlib.telephony.NotificationTitle;

/**
 * Posts the current cell details as a notification on each signal update. Location and measurement
 * callbacks are ignored.
 */
public class CellInfoNotifier implements CellListener {

    private final Context context;
    private final NotificationCompat.Builder builder;
    private final NotificationManager notificationManager;
    /**
     * The same id is used by notify and by cancel, so cancelNotification removes exactly the
     * notification that onSignalChanged posts.
     */
    private final int notificationId;

    public CellInfoNotifier(Context context, Class activityClass,
                            int notificationId, int iconId) {
        super();
        this.context = context;
        this.notificationId = notificationId;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent appIntent = new Intent(this.context, activityClass);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the activity to the
        // front instead of stacking a new copy on top of it.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP;
        appIntent.setFlags(flags);

        PendingIntent appPendingIntent = PendingIntent.getActivity(
                this.context, 0, appIntent, 0);

        String title = NotificationTitle.getTitle(this.context);
        // The text starts empty and is filled on the first signal update; the builder is reused
        // for every later post.
        builder = new NotificationCompat.Builder(this.context).setContentTitle(title)
                .setContentText("").setSmallIcon(iconId).setContentIntent(appPendingIntent);
    }

    /**
     * Returns the shared builder itself, so any setting changed through it shows up in the next
     * notification posted by onSignalChanged.
     */
    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    /**
     * Does nothing; only signal changes update the notification.
     */
    @Override
    public void onMeasurementRecorded(MeasurementPoint cell) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * "-" is the default for CID and RSSI, so an unknown value shows as a dash, while empty LAC
     * and RSRP strings make buildMessage drop those parts entirely.
     */
    @Override
    public void onSignalChanged(TelephonyManager telephonyManager,
                                ServiceState serviceState, CellRecord cellRecord) {
        String message = context.getString(StringResources.note_description);
        String cidLabel = context.getString(StringResources.cell_info_cid_label);
        String cidStr = "-";
        String lacLabel = "";
        String lacStr = "";
        String rssiStr = "-";
        String rsrpStr = "";

        int state;
        // A missing service state is treated as out of service, so the notification shows the
        // out-of-service status.
        if (serviceState == null) {
            state = ServiceState.STATE_OUT_OF_SERVICE;
        } else {
            state = serviceState.getState();
        }

        // Three states replace the message with a status string. Any other case, such as being in
        // service with a null record, keeps the note_description text.
        if (state == ServiceState.STATE_OUT_OF_SERVICE) {
            message = context
                    .getString(StringResources.cell_info_status_out_of_service);
        } else if (state == ServiceState.STATE_POWER_OFF) {
            message = context
                    .getString(StringResources.cell_info_status_radio_off);
        } else if (state == ServiceState.STATE_EMERGENCY_ONLY) {
            message = context
                    .getString(StringResources.cell_info_status_emergency_only);
        } else if (state == ServiceState.STATE_IN_SERVICE &&
                cellRecord != null) {
            // The hex setting is read on every update, so a change to it applies from the next
            // signal change.
            boolean hex = AppSettings.isHexFormat(context.getApplicationContext());
            int networkFamily = CellNetworkUtils.getNetworkFamilyCode(telephonyManager);
            int cid = cellRecord.getCellId();
            int lacTac = cellRecord.getAreaCode();
            int signalStrength = cellRecord.getSignal();
            // A family code other than 1 to 4 leaves all defaults, giving "<cid label>: -; <rssi
            // label>: -".
            switch (networkFamily) {
                case 1:
                case 2:
                    // A value of -1 marks an unknown cell id, and the dash is kept.
                    if (cid != -1) {
                        cidStr = CellNetworkUtils.formatShortCellId(cid, hex);
                    }
                    lacLabel = context.getString(StringResources.cell_info_lac_label);
                    if (lacTac != -1) {
                        lacStr = CellNetworkUtils.formatId(lacTac, hex);
                    }
                    // A result of 0 is treated as no reading, so RSSI stays "-". For example, a
                    // result of -71 shows as "-71 dBm".
                    int dbmValue = CellNetworkUtils.asuToGsmDbm(signalStrength);
                    if (dbmValue != 0) {
                        rssiStr = dbmValue + " dBm";
                    }
                    break;
                // lacStr stays empty here, so buildMessage leaves out the area part for family 3.
                case 3:
                    // No area code is shown for this network family
                    if (cid != -1) {
                        cidStr = CellNetworkUtils.formatIntId(cid, hex);
                    }
                    dbmValue = CellNetworkUtils.lteAsuToDbm(signalStrength);
                    if (dbmValue != 0) {
                        rssiStr = dbmValue + " dBm";
                    }
                    break;
                // Family 4 uses the TAC label and is the only case that also fills RSRP.
                case 4:
                    if (cid != -1) {
                        cidStr = CellNetworkUtils.formatPackedPair(cid, hex);
                    }
                    lacLabel = context.getString(StringResources.cell_info_tac_label);
                    if (lacTac != -1) {
                        lacStr = CellNetworkUtils.formatId(lacTac, hex);
                    }
                    dbmValue = CellNetworkUtils.lteAsuToDbm(signalStrength);
                    if (dbmValue != 0) {
                        rssiStr = dbmValue + " dBm";
                    }
                    int rsrp = cellRecord.getRsrp();
                    // Integer.MAX_VALUE is treated as no value; rsrpStr then stays empty and the
                    // RSRP part is omitted.
                    if (rsrp != Integer.MAX_VALUE) {
                        rsrpStr = rsrp + " dBm";
                    }
                    break;
            }
            message = buildMessage(cidLabel, cidStr, lacLabel, lacStr,
                    rssiStr, rsrpStr);
        }

        builder.setContentText(message);
        // Posting again with the same id replaces the shown notification rather than adding a new
        // one.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Joins labeled parts with "; ". For example, a cid of "1234", an empty lacStr, an rssiStr of
     * "-71 dBm" and an empty rsrpStr give "<cid label>: 1234; <rssi label>: -71 dBm".
     */
    private String buildMessage(String cidLabel, String cidStr,
                                String lacLabel, String lacStr, String rssiStr,
                                String rsrpStr) {
        StringBuilder sb = new StringBuilder();
        sb.append(cidLabel);
        sb.append(": ");
        sb.append(cidStr);
        sb.append("; ");
        // The area part appears only when it has a value. So with family 1 and lacTac -1, the LAC
        // label is set but dropped.
        if (!lacStr.equals("")) {
            sb.append(lacLabel);
            sb.append(": ");
            sb.append(lacStr);
            sb.append("; ");
        }
        sb.append(context.getString(StringResources.cell_info_rssi_label));
        sb.append(": ");
        sb.append(rssiStr);
        // The separator goes before the RSRP part, so the message never ends with "; ".
        if (!rsrpStr.equals("")) {
            sb.append("; ");
            sb.append(context.getString(StringResources.cell_info_rsrp_label));
            sb.append(": ");
            sb.append(rsrpStr);
        }
        return sb.toString();
    }

}
