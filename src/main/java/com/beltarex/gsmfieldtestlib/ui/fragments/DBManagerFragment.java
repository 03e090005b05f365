/*
 * Shows how many strength markers and BTS markers the app database holds, and wires buttons that
 * log an analytics event and then pass reset, import or export requests to the hosting
 * DBManagerActivity. Views are bound with ButterKnife in onCreateView and released in M(). P()
 * registers the fragment with the CellStateMonitor and refreshes both counts, and O() removes it
 * again. Marker change callbacks refresh only the strength count. A long press on the strength
 * count copies the database file to external storage and opens a send intent for it.
 */
package com.beltarex.gsmfieldtestlib.ui.fragments;

import a.b.c.a.k;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.CCMApplication;
import com.beltarex.gsmfieldtestlib.e.CellSnapshot;
import com.beltarex.gsmfieldtestlib.e.CellStateMonitor;
import com.beltarex.gsmfieldtestlib.f.Analytics;
import com.beltarex.gsmfieldtestlib.f.FileUris;
import com.beltarex.gsmfieldtestlib.f.FileUtils;
import com.beltarex.gsmfieldtestlib.f.FontUtils;
import com.beltarex.gsmfieldtestlib.ui.activities.DBManagerActivity;

import java.io.File;

public class DBManagerFragment extends Fragment implements CellStateMonitor.CellStateListener {

  /**
   * These view fields stay package-private because DBManagerFragment_ViewBinding assigns and
   * clears them directly; they are null before binding and after unbinding.
   */
  TextView strengthMarkersCountLabel;

  TextView strengthMarkersCountValue;

  Button resetStrengthMarkersButton;

  Button importStrengthMarkersButton;

  Button exportStrengthMarkersButton;

  TextView btsMarkersCountLabel;

  TextView btsMarkersCountValue;

  Button resetBtsMarkersButton;

  Button importBtsMarkersButton;

  /**
   * This is the handle returned by ButterKnife.bind, which is the generated
   * DBManagerFragment_ViewBinding; its unbind() throws IllegalStateException on a second call.
   */
  private Unbinder unbinder;

  @Override
  public void M() {
    super.M();
    // After this call every bound view field is null again, and the long-click listener is removed
    // from the strength count view.
    unbinder.unbind();
  }

  @Override
  public void O() {
    // This undoes the addListener call in P(), so registration stays paired with each P()/O()
    // cycle.
    CCMApplication.getCellStateMonitor().removeListener(this);
    super.O();
  }

  @Override
  public void P() {
    super.P();
    CCMApplication.getCellStateMonitor().addListener(this);
    // Refreshing both counts after registering picks up any changes made while the fragment was
    // not listening.
    updateStrengthMarkersCount();
    updateBtsMarkersCount();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_db_manager, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void c(Bundle savedInstanceState) {
    super.c(savedInstanceState);
    g(true);
  }

  public void updateBtsMarkersCount() {
    // The count is read on the calling thread and held in a final local for the lambda. post()
    // defers setText to the view's message queue, and C() is checked when that runnable runs, not
    // when it is posted.
    final long btsMarkersCount = CCMApplication.getDatabase().btsMarkers.getCount();
    btsMarkersCountValue.post(() -> {
      if (C()) btsMarkersCountValue.setText(String.valueOf(btsMarkersCount));
    });
  }

  public void updateStrengthMarkersCount() {
    final long markersCount = CCMApplication.getDatabase().strengthMarkers.getCount();
    strengthMarkersCountValue.post(() -> {
      if (C()) strengthMarkersCountValue.setText(String.valueOf(markersCount));
    });
  }

  // Copies the database file to the export folder and offers to send it by e-mail
  public boolean onStrengthMarkersCountLongClick() {
    // The context is fetched before the storage check, but it is used only when the storage root
    // is writable.
    Context context = k();
    File sd = Environment.getExternalStorageDirectory();
    // If the storage root is not writable, nothing is copied or sent. The method still returns
    // true, so the long press is consumed either way.
    if (sd.canWrite()) {
      String exportFolder = CCMApplication.getInstance().getString(R.string.export_folder);
      // The export path is the storage root plus the export_folder string resource. mkdir()
      // creates only the last path level.
      File folder = new File(sd.getPath() + "/" + exportFolder);
      if (!folder.exists()) {
        folder.mkdir();
      }
      // The copy always uses the fixed name database.db inside the export folder.
      File exportFile = new File(folder, "database.db");
      File currentDB = new File(CCMApplication.getDatabase().getPath());
      FileUtils.copy(currentDB, exportFile);

      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_STREAM, FileUris.getUri(exportFile));
      // The data URI carries a mailto recipient with the app_name string as its subject, and the
      // type is generic binary. The copied file travels as EXTRA_STREAM.
      intent.setDataAndType(Uri.parse("mailto:" + "feedback@mail.example" + "?subject=" + a(R.string.app_name)),
          "application/octet-stream");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    return true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // One shared typeface from FontUtils is applied to both count labels.
    final Typeface typeface = FontUtils.getTypeface();

    strengthMarkersCountLabel.setTypeface(typeface);
    btsMarkersCountLabel.setTypeface(typeface);

    setIconDrawable(resetStrengthMarkersButton, R.drawable.ic_delete);
    resetStrengthMarkersButton.setOnClickListener(v -> {
      Analytics.trackEvent("Clicks", "DBManager", "ResetStrengthMarkers");
      ((DBManagerActivity) d()).resetStrengthMarkers();
    });

    setIconDrawable(importStrengthMarkersButton, R.drawable.ic_import);
    importStrengthMarkersButton.setOnClickListener(v -> {
      Analytics.trackEvent("Clicks", "DBManager", "ImportStrengthMarkers");
      ((DBManagerActivity) d()).importStrengthMarkers();
    });

    setIconDrawable(exportStrengthMarkersButton, R.drawable.ic_export);
    exportStrengthMarkersButton.setOnClickListener(v -> {
      Analytics.trackEvent("Clicks", "DBManager", "ExportStrengthMarkers");
      ((DBManagerActivity) d()).exportStrengthMarkers();
    });

    // The BTS section has import and reset actions but no export button.
    setIconDrawable(importBtsMarkersButton, R.drawable.ic_import);
    importBtsMarkersButton.setOnClickListener(v -> {
      Analytics.trackEvent("Clicks", "DBManager", "ImportBtsMarkers");
      ((DBManagerActivity) d()).importBtsMarkers();
    });

    setIconDrawable(resetBtsMarkersButton, R.drawable.ic_delete);
    resetBtsMarkersButton.setOnClickListener(v -> {
      Analytics.trackEvent("Clicks", "DBManager", "ResetBtsMarkers");
      ((DBManagerActivity) d()).resetBtsMarkers();
    });
  }

  @Override
  public void onMarkersChanged(CellSnapshot master, CellSnapshot pciCell, CellSnapshot spectrumCell) {
    // Only the strength count is refreshed here; the BTS count is refreshed only in P().
    updateStrengthMarkersCount();
  }

  private void setIconDrawable(TextView textView, int drawableId) {
    // The drawable goes in the left slot with its intrinsic size, and the other three slots are
    // cleared. Button extends TextView, so every button passed in works.
    textView.setCompoundDrawablesWithIntrinsicBounds(k.a(d().getResources(), drawableId, d().getTheme()), null, null, null);
  }
}
