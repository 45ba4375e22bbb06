/*
 * Base class for background history tasks. The subclass does the work, and when it ends the stored
 * callback is told on the UI thread.
 */
package de.selbetia.water.history;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Abstrakte Basis-Klasse für alle History-Tasks.
 */
public abstract class AbstractHistoryTask <P, R> extends AsyncTask<P, Void, R> {
	
	Context context;
	TaskCompletedCallback callback;
	
	public AbstractHistoryTask(final Context context, final TaskCompletedCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	protected void onPostExecute(R result) {
		// The result is ignored. Only completion is reported.
		callback.taskCompleted();
	}
}
