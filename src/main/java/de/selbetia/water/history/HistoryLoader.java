/*
 * Loads one day's entries from HistoryDao on a background thread, for the date fixed when the
 * loader is built. onStartLoading always forces a new query, so each start reads the database
 * again.
 */
package de.selbetia.water.history;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import de.selbetia.water.logging.Logger;

import java.util.Date;
import java.util.List;

public class HistoryLoader extends AsyncTaskLoader<List<Entry>> {

	private final Date date;

	public HistoryLoader(Context context, Date date) {
		super(context);
		this.date = date;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	public List<Entry> loadInBackground() {
		Logger.debug("lade Daten für %tc", date);
		return HistoryDao.getInstance(getContext()).getEntriesForDay(date);
	}
}
