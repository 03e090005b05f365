/*
 * Database manager screen that adds analytics and a file picker launch to the library's base
 * class. It reports a screen view on every start. When an import task finishes, it sends an event
 * with the number of imported entries. When the user chooses to import cell locations, it opens
 * the app's file selector restricted to csv and clf files.
 */
package com.beltarex.gsmfieldtest;

import android.content.Intent;

import com.google.android.gms.analytics.Tracker;
import com.beltarex.gsmfieldtestlib.importer.ImportTask;
import com.beltarex.gsmfieldtestlib.gui.DbManagerActivity;

public class GSMFieldTestDBManagerActivity
extends DbManagerActivity
{
	private final String screenName = getClass().getSimpleName();

	@Override
	protected void onStart()
	{
		super.onStart();
		trackScreen();
	}
	
	private void trackScreen()
	{
		final GSMFieldTestApplication app = (GSMFieldTestApplication)this.getApplication();
		final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
		tracker.setScreenName(screenName);
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	public void onTaskComplete(ImportTask task) {
		// The base handling runs first; the analytics event is sent only afterwards.
		super.onTaskComplete(task);
		try {
			// get() returns the task's result, read here as the entry count; for example, 150
			// gives the label "EntriesNumber: 150". If it throws, the catch prints the trace and
			// no event is sent.
			final int count = task.get(); 
			final GSMFieldTestApplication app = (GSMFieldTestApplication)this.getApplication();
			final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
			
			tracker.send(
					new com.google.android.gms.analytics.HitBuilders.EventBuilder()
			        .setCategory("CellLocations")
			        .setAction("Import")
			        .setLabel("EntriesNumber: " + count)
			        .build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void importCellLocations() {
		final Intent intent = new Intent(this.getApplicationContext(), GSMFieldTestFileSelectorActivity.class);
		// The selector receives the allowed extensions and its title through these extras.
		intent.putExtra("FilterByExtension", new String[] { "csv", "clf" });
		intent.putExtra("Title", this.getString(R.string.dbmanager_select_cell_locations_file));
		// The chosen file comes back through onActivityResult with request code 3924.
		startActivityForResult(intent, 3924);
	}
}
