/*
 * Deletes history entries by ID off the UI thread, one DAO call per ID, then lets the base class
 * report completion; passing no IDs deletes nothing.
 */
package de.selbetia.water.history;

import android.content.Context;

import de.selbetia.water.logging.Logger;

public class DeleteEntryTask extends AbstractHistoryTask<Long, Void> {

	public DeleteEntryTask(Context context, TaskCompletedCallback callback) {
		super(context, callback);
	}

	@Override
	protected Void doInBackground(Long... entryIds) {
		for (long l : entryIds) {
			Logger.debug("lösche Eintrag mit ID %d", l);
			HistoryDao.getInstance(context).deleteEntry(l);
		}
		return null;
	}

}
