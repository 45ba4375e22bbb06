/*
 * Shows one day's history list with its date and a daily total, and lets the user step back a day,
 * forward up to now, or jump to today. Each step changes the held date, restarts the fragment's
 * loader through setDate and redraws the date label. The total is not computed in these handlers:
 * an observer on the fragment's adapter sums the entries whenever the adapter reports new data.
 */
package de.selbetia.water.history;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import de.selbetia.water.R;
import de.selbetia.water.settings.Amount;
import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.Unit;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/** Activitiy mit Liste an Trinkeinträgen. */
public class HistoryActivity extends FragmentActivity {

	/**
	 * A moment within the shown day; the loader only uses its calendar day.
	 */
	private Date date;
	private TextView totalField;
	private HistoryListFragment listFragment;
	private TextView dateField;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);

		date = new Date();

		/// Angezeigtes Datum
		this.dateField = (TextView) findViewById(R.id.statistic_period);
		/// Gesamtmenge des Tages
		totalField = (TextView) findViewById(R.id.dailyTotalValue);

		String noData = getResources().getString(R.string.history_emptyText);
		listFragment = (HistoryListFragment) getSupportFragmentManager().
				findFragmentById(R.id.listFragment);
		listFragment.setEmptyText(noData);
		// From here on, every setEntries call on the adapter refreshes the total.
		listFragment.getListAdapter().registerDataSetObserver(new ListObserver());

		updateDateField();
	}

	private void updateDateField() {
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
		String dateString = dateFormat.format(date);

		dateField.setText(dateString);
	}

	public void onBackButton(View v) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, -1);

		date = c.getTime();
		listFragment.setDate(date);

		updateDateField();
	}

	public void onForwardButton(View v) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, 1);
		Date newDate = c.getTime();
		// Keeps the view out of the future: from today, one day later is after now and is refused;
		// from yesterday, same time of day, the result is before now and accepted.
		if (newDate.before(new Date())) {
			date = newDate;
			listFragment.setDate(date);

			updateDateField();
		}
	}

	public void onTodayButton(View v) {
		Calendar c = Calendar.getInstance();
		date = c.getTime();
		listFragment.setDate(date);

		updateDateField();
	}

	private class ListObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			ListAdapter adapter = listFragment.getListAdapter();
			Unit unit = Settings.getUnit(HistoryActivity.this);

			// Each entry is converted to the chosen unit before adding, e.g. 250 and 500 in
			// millilitres give 750.
			double sum = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				Entry entry = (Entry) adapter.getItem(i);
				Amount ams = entry.getAmount();
				sum += ams.in(unit);
			}

			/* TODO: Formatierung ? decimal point?*/
			totalField.setText(String.format("%.0f%s", sum, unit));
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	}
}
