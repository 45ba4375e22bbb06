/*
 * Lists the entries of one day through a loader and offers deletion on tap. The date held here
 * goes into a new HistoryLoader whenever the loader is restarted, either by setDate or after a
 * delete finishes. The loaded list is handed to the EntryAdapter, whose change notification drives
 * the activity's total. Deleting runs DeleteEntryTask with the row's ID and reloads once it
 * completes.
 */
package de.selbetia.water.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.selbetia.water.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryListFragment extends ListFragment
		implements LoaderManager.LoaderCallbacks<List<Entry>> {

	private static final int LOADER_ID = 1;

	private Date date;
	private EntryAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Defaults to now until the activity calls setDate.
		date = new Date();

		// Setup list adapter
		mAdapter = new EntryAdapter(getActivity(), getLayoutInflater(getArguments()));
		setListAdapter(mAdapter);

		// onCreateLoader reads the date field, so it must be set before this call.
		getLoaderManager().initLoader(LOADER_ID, null, this);

		return v;
	}

	@Override
	public void onListItemClick(final ListView parent, final View v, final int position, final long id) {
		final String title = getResources().getString(R.string.history_dialogtitle);
		final String message = getResources().getString(R.string.history_dialogMessage);
		final String neutralButton = getResources().getString(R.string.history_dialogNeutralBtn);
		// The negative button performs the delete; the neutral button only closes the dialog.
		final String negativButton = getResources().getString(R.string.history_dialogPositiveBtn);

		new AlertDialog.Builder(getActivity()) //
				.setTitle(title) //
				.setMessage(message) //
				.setCancelable(true) //
				.setNeutralButton(neutralButton, null) //
				.setNegativeButton(negativButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						// The item ID is the entry's database ID from EntryAdapter.getItemId.
						removeEntry(parent.getItemIdAtPosition(position));
						dialog.dismiss();
					}
				}) //
				.show();
	}

	private void removeEntry(final Long id) {
		new DeleteEntryTask(getActivity(), new TaskCompletedCallback() {
			@Override
			public void taskCompleted() {
				// Reloads the day so the deleted row disappears and the total is recalculated.
				getLoaderManager().restartLoader(LOADER_ID, null, HistoryListFragment.this);
			}
		}).execute(id);
	}

	public void setDate(Date date) {
		this.date = date;
		// restartLoader drops the current loader and creates a new one that sees the new date.
		getLoaderManager().restartLoader(LOADER_ID, null, this);
	}


	@Override
	public Loader<List<Entry>> onCreateLoader(int i, Bundle bundle) {
		return new HistoryLoader(getActivity(), date);
	}

	@Override
	public void onLoadFinished(Loader<List<Entry>> listLoader, List<Entry> entries) {
		mAdapter.setEntries(entries);
	}

	@Override
	public void onLoaderReset(Loader<List<Entry>> listLoader) {
		// Clears the rows with an empty list, not null, because the adapter calls size on it.
		mAdapter.setEntries(new ArrayList<Entry>());
	}
}
