/*
 * Receives the finished or cancelled ImportTask from ImportProgressDialog.
 */
package com.beltarex.gsmfieldtestlib.importer;

public interface ImportCallback {

	public void onTaskComplete(ImportTask task);
	
}
