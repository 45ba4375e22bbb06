/*
 * Lists the main stored history, each row showing an entry's time and its amount as formatted by
 * Units.format, and lets the user delete one entry by tapping it and confirming. onCreate loads
 * the history and binds a WasserHistoryAdapter that reads it directly, so removing an entry from
 * that same History and notifying the adapter updates the list. The history is written back when
 * the activity pauses, so a deletion is persisted only once onPause runs.
 */
package de.selbetia.water;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class HistoryActivity extends ListActivity {

	private static final int DIALOG_DELETE_ITEM 							= 0;
	private WasserHistoryAdapter 											mAdapter;
	private LayoutInflater 													mInflater;
	private History 														mHistory;
	private TextView 														mTitle;
	private int 															selectedEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.history);
		
		mTitle 	= (TextView) findViewById(R.id.history_title);

		mTitle.setText(getResources().getString(R.string.history_title));
		
		mInflater 	= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// load never returns null, so the adapter can rely on mHistory even on first run.
		mHistory 	= History.load(this);
		mAdapter 	= new WasserHistoryAdapter(this, mHistory);
		setListAdapter(mAdapter);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) { 
		WasserHistoryAdapter adapter 			= (WasserHistoryAdapter) parent.getAdapter();
		// The position goes into a field because the dialog is built once and reused; its click
		// handler reads selectedEntry when pressed, so it removes the row tapped most recently.
		selectedEntry 							= position;
		showDialog(DIALOG_DELETE_ITEM);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		    case DIALOG_DELETE_ITEM:
		    	String title 				= getResources().getString(R.string.history_dialogtitle);
		    	String message 				= getResources().getString(R.string.history_dialogMessage);
		    	String neutralButton 		= getResources().getString(R.string.history_dialogNeutralBtn);
		    	String positiveButton 		= getResources().getString(R.string.history_dialogPositiveBtn);
		    	
		    	AlertDialog deleteItemDialog =  new AlertDialog.Builder(this)
					 .setTitle(title)
					 .setMessage(message)
					 .setCancelable(true)
					 .setNeutralButton(neutralButton, null)
					 .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int id) {
							 // Entries are indexed from the oldest, matching the adapter's
							 // positions, so the tapped row's entry is the one removed.
							 removeEntry(selectedEntry);
			    		     mAdapter.notifyDataSetChanged();
			    		     dialog.dismiss();
						 }
					 })
					 .create();
		    	dialog 						= deleteItemDialog;
		    	break;
		    default:
		        dialog 						= null;
		        break;
		    }
		
		return dialog;
	}
	
	private class WasserHistoryAdapter extends BaseAdapter {

		private Context 	mContext;
		private History 	mHistory;

		public WasserHistoryAdapter(Context context, History history) {
			mContext 		= context;
			mHistory 		= history;
		}
		
		@Override
		public int getCount() {
			return mHistory.numOfEntries();
		}

		@Override
		public Object getItem(int position) {
			return mHistory.getEntry(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			History.Entry rowData 			= (History.Entry) getItem(position);
			ViewHolder holder 				= null;
        
			// Only a freshly inflated row gets a new ViewHolder; a recycled row already carries
			// one as its tag, which the next line reads in both cases.
			if (convertView == null) {
				convertView 				= mInflater.inflate(R.layout.list_item, null);
				holder 						= new ViewHolder(convertView);
				convertView.setTag(holder);
			}
            
			holder 							= (ViewHolder) convertView.getTag();
			TextView getrunkeneMenge		= holder.getLine2();
			getrunkeneMenge.setText(formatMenge(rowData));
			TextView zeit					= holder.getLine1();
			zeit.setText(formatZeit(rowData.zeit));
			
			return convertView;
		}
		
		/**
		 * Treats the value as milliseconds since the epoch and shows only the time of day in the
		 * device's 12 or 24 hour style.
		 */
		private String formatZeit(long time) {
			return ( 
					DateFormat.getTimeFormat(HistoryActivity.this)
					.format(time));
		}
		
		private String formatMenge(History.Entry entry) {
			return (Units.format(entry.menge, entry.einheit));
		}
		
	}

	/**
	 * Lazily looks up and caches line_1 and line_2 of one row, so rebinding a recycled row avoids
	 * repeated findViewById calls.
	 */
	private class ViewHolder {
		
        private View mRow;
        private TextView description 		= null;
        private TextView item 				= null;
       
        public ViewHolder(View row) {
            mRow 				= row;
           
        }
        public TextView getLine1() {
            if (item == null) {
                item 			= (TextView) mRow.findViewById(R.id.line_1);
            }
            return(item);
        }
       
        public TextView getLine2() {
            if (description == null) {
                description 	= (TextView) mRow.findViewById(R.id.line_2);
            }
            return(description);
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		saveWasserHistory();
	}

	private void removeEntry(int position) {
		mHistory.removeEntry(position);
	}
	
	/**
	 * Writes the history as JSON under "history" in the default shared preferences even when it is
	 * empty, in which case an object with an empty entries array is stored; commit writes
	 * synchronously.
	 */
	private void saveWasserHistory() {
		SharedPreferences settings 					= PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor 			= settings.edit();
		editor.putString("history", mHistory.toJson());
		editor.commit();
	}
	
}
