/*
 * Receives progress messages and a completion signal from ImportTask.
 */
package com.beltarex.gsmfieldtestlib.importer;

public interface ImportListener {

	public void onStatus(String status);
	public void onDone();
	
}
