/*
 * Shows how many rows the Records and Locations tables hold, and lets the user clear either table
 * or import cell locations from a file. Each clear button opens a yes/no dialog whose positive
 * listener empties one table and calls updateCounts. An import starts in onActivityResult, runs
 * through ImportProgressDialog and ends in onTaskComplete, which refreshes the counts. A running
 * task is detached when the activity is recreated and attached again in onCreate, and between
 * onStart and onStop recorded measurements update the counters live.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beltarex.gsmfieldtestlib.R;
import com.beltarex.gsmfieldtestlib.app.MainApplication;
import com.beltarex.gsmfieldtestlib.database.CellDatabase;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.importer.ImportCallback;
import com.beltarex.gsmfieldtestlib.importer.ImportProgressDialog;
import com.beltarex.gsmfieldtestlib.importer.ImportTask;
import com.beltarex.gsmfieldtestlib.model.CellRecord;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;
import com.beltarex.gsmfieldtestlib.fileselector.FileSelectorParcelObject;
import com.beltarex.gsmfieldtestlib.monitor.CellListener;

import java.io.File;

public class DbManagerActivity extends ActionBarActivity implements ImportCallback, CellListener {

	private TextView recordsCountView;
	private TextView locationsCountView;
	/**
	 * Runs import tasks and shows their progress; created in onCreate and used again by
	 * onActivityResult and onRetainCustomNonConfigurationInstance.
	 */
	private ImportProgressDialog importTaskRunner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		keepScreenOnIfEnabled();
		
		setContentView(R.layout.activity_dbmanager);
		
		recordsCountView = (TextView)findViewById(R.id.dbmanager_markers_entries_number);
		locationsCountView = (TextView)findViewById(R.id.dbmanager_cell_locations_number);
		
		((Button)findViewById(R.id.dbmanager_clear_measurements_button))
			.setOnClickListener(new ClearMeasurementsClickListener(this));
		((Button)findViewById(R.id.dbmanager_clear_cell_locations_button))
			.setOnClickListener(new ClearCellLocationsClickListener(this));
		((Button)findViewById(R.id.dbmanager_import_cell_locations_button))
			.setOnClickListener(new ImportCellLocationsClickListener(this));

		importTaskRunner = new ImportProgressDialog(this, this);

			/*
			 * Hand over an import task retained across a configuration change.
			 * Null is returned if no task was retained.
			 */
		importTaskRunner.attachTask(getLastCustomNonConfigurationInstance());

	}

	/**
	 * Reads the setting once per creation; the flag is only ever added here, so turning the
	 * setting off takes effect the next time the activity is created.
	 */
	private void keepScreenOnIfEnabled() {
		boolean screenOnRequired = AppSettings.isKeepScreenOn(getApplicationContext());
		if(screenOnRequired) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Both confirm dialogs use the same message and differ only in the positive listener, which
	 * decides the table; the No button has no listener and just dismisses the dialog.
	 */
	final void confirmClearMeasurements() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dbmanager_confirm_clear)
		.setNegativeButton(R.string.dialog_no, null)
		.setPositiveButton(R.string.dialog_yes, 
				new ClearRecordsDialogListener(this, this));
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	final void confirmClearCellLocations() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dbmanager_confirm_clear)
		.setNegativeButton(R.string.dialog_no, null)
		.setPositiveButton(R.string.dialog_yes, 
				new ClearLocationsDialogListener(this, this));
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	protected void importCellLocations() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Result of the file selector
		if(requestCode == 3924 && data != null) {
			// The chosen file arrives as a parcelable extra keyed by the class's canonical name; a
			// missing parcel or file name means nothing is imported.
			FileSelectorParcelObject parcel = (FileSelectorParcelObject) data.getParcelableExtra(FileSelectorParcelObject.class.getCanonicalName());
			if(parcel != null && parcel.fileName != null) {
				File inputFile = new File(parcel.directory, parcel.fileName);
				// The task gets the application context, which stays valid after this activity is
				// recreated while the task is retained.
				ImportTask task = new ImportTask(getApplicationContext(), inputFile, getString(R.string.dbmanager_import_in_progress));
				importTaskRunner.start(task);
			}
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits measurement callbacks to the visible
		// screen; counts are re-read because the tables may have changed meanwhile.
		MainApplication app = (MainApplication)getApplication();
		app.addListener(this);
		
		updateCounts();
	}
	
	/**
	 * Queries both tables on each call, e.g. 120 records and 45 locations show as "120" and "45".
	 */
	final void updateCounts() {
		CellDatabase db = DatabaseProvider.getInstance(getApplicationContext());
		int records = db.countRows("Records");
		recordsCountView.setText(Integer.toString(records));
		int locations = db.countRows("Locations");
		locationsCountView.setText(Integer.toString(locations));
	}
	
	@Override
	protected void onStop() {
		MainApplication app = (MainApplication)getApplication();
		app.removeListener(this);
		super.onStop();
	}

	@Override
	public void onTaskComplete(ImportTask task) {
		Toast.makeText(this, R.string.dbmanager_import_finished, Toast.LENGTH_LONG)
			.show();
		updateCounts();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Hands the running task to the next instance, which receives it through
		// getLastCustomNonConfigurationInstance in onCreate.
		return importTaskRunner.detachTask();
	}

	@Override
	public void onLocationChanged(Location location) {	
	}

	@Override
	public void onSignalChanged(TelephonyManager tm, ServiceState state,
			CellRecord cell) {	
	}

	@Override
	public void onMeasurementRecorded(MeasurementPoint cell) {
			//Update counters
		updateCounts();
	}
}
