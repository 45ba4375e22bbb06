package de.selbetia.water.history;

/**
 * Invoked on the UI thread by AbstractHistoryTask.onPostExecute.
 */
public interface TaskCompletedCallback {
	/**
	 * Called from AsyncTask when the task has completed.
	 */
	void taskCompleted();
}
