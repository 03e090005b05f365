/*
 * Shows an indeterminate, cancelable progress dialog for an ImportTask and reports the task to an
 * ImportCallback once it finishes or the user cancels. detachTask and attachTask move a running
 * task from one dialog instance to another.
 */
package com.beltarex.gsmfieldtestlib.importer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ImportProgressDialog implements DialogInterface.OnCancelListener, ImportListener {

	private ImportTask task = null;
	
	private final ProgressDialog dialog;
	private final ImportCallback callback;
	
	public ImportProgressDialog(Context context, ImportCallback callback) {	
		this.callback = callback;
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(this);
	}
	
	public void start(ImportTask task) {
		this.task = task;
		// Attaching calls onStatus at once, so the dialog shows before the task starts running.
		task.attachListener(this);
		task.execute();
	}
	
	@Override
	public void onStatus(String message) {
		if (dialog.isShowing() == false) {
			dialog.show();
		}
		
		dialog.setMessage(message);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling keeps AsyncTask from calling onPostExecute, so onDone does not also fire and
		// the callback runs once.
		task.cancel(true);
		callback.onTaskComplete(task);
		task = null;
	}

	@Override
	public void onDone() {
		dialog.dismiss();
		callback.onTaskComplete(task);
		task = null;
	}
	
	public Object detachTask() {
		if (task != null) {
			task.attachListener(null);
		}
		return task;
	}
	
	public void attachTask(Object task) {
		if (task instanceof ImportTask) {
			this.task = (ImportTask)task;
			this.task.attachListener(this);
		}
	}
}
