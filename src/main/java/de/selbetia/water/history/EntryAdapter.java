package de.selbetia.water.history;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.selbetia.water.R;
import de.selbetia.water.settings.Amount;
import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.Unit;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * The adapter we use to bind list items from our dataset (of water Amounts).
 */
class EntryAdapter extends BaseAdapter {
	
	private final Context	context;
	private List<Entry> entries;
	private LayoutInflater layoutInflater;

	public EntryAdapter(final Context context, LayoutInflater li) {
		super();
		this.context = context;
		this.entries = Collections.emptyList();
		this.layoutInflater = li;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(final int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(final int position) {
		final Entry entry = entries.get(position);
		// Returns the database ID, which the fragment later uses to delete the clicked entry.
		return entry.getId();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Record data
		final Entry rowData = (Entry) getItem(position);
		
		// (Inflate view from XML:)
		if (convertView == null) {
			// A new row gets a fresh holder as its tag, so reused rows skip inflation and view
			// lookups.
			convertView = layoutInflater.inflate(R.layout.list_item, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}


		// View holder pattern:
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		// Set texts
		final TextView mengeLabel = holder.getLine2();
		mengeLabel.setText(formatMenge(rowData));
		final TextView zeitLabel = holder.getLine1();
		zeitLabel.setText(formatZeit(rowData.zeit));

		return convertView;
	}

	private String formatZeit(final long ts) {
		return DateFormat.getTimeFormat(context).format(ts);
	}

	private String formatMenge(final Entry rowData) {
		final Unit targetUnit;
		// Any unit setting other than OZ falls back to millilitres.
		if (Settings.getUnit(context) == Unit.OZ) {
			targetUnit = Unit.OZ;
		} else {
			targetUnit = Unit.ML;
		}

		final Amount an = rowData.getAmount();
		// Pattern "0" rounds to a whole number and appends the target unit's string as a suffix.
		final DecimalFormat f = new DecimalFormat("0"+targetUnit);
		return f.format(an.in(targetUnit));
	}


	/**
	 * The view holder (optimization for getView() method).
	 */
	private class ViewHolder {

		private View		mRow;
		private TextView	item		= null;
		private TextView	description	= null;

		public ViewHolder(final View row) {
			mRow = row;
		}

		/**
		 * Looks the view up once per row and caches it in the holder.
		 */
		public TextView getLine1() {
			if (item == null) {
				item = (TextView) mRow.findViewById(R.id.line_1);
			}
			return item;
		}

		public TextView getLine2() {
			if (description == null) {
				description = (TextView) mRow.findViewById(R.id.line_2);
			}
			return description;
		}
	}

	public void setEntries(List<Entry> entries) {
		// The given list is stored, not copied; notifyDataSetChanged makes registered observers,
		// such as the activity's ListObserver, recompute.
		this.entries = entries;
		notifyDataSetChanged();
	}
}
