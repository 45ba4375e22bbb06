/*
 * Lists the history stored under the "debug" key, each row showing an entry's time and its einheit
 * text. onCreate loads that history and hands it to a DebugAdapter, which binds rows through
 * recycled views and a ViewHolder cache. Tapping any row opens a confirmation dialog whose
 * positive button empties the whole history, saves it under "debug" and refreshes the list.
 */
package de.selbetia.water;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class DebugActivity extends ListActivity {

	private static final int DIALOG_DELETE_ITEM 							= 0;
	private DebugAdapter 													mAdapter;
	private LayoutInflater 													mInflater;
	private History 														mHistory;
	private TextView 														mTitle;
	private int 															selectedEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.history);
		
		mTitle 	= (TextView) findViewById(R.id.history_title);

		mTitle.setText("Alarmzeiten");
		
		mInflater 	= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The "debug" key keeps this list apart from the one History.load(context) reads; a
		// missing or unparsable value yields an empty History, never null.
		mHistory 	= History.load(this, "debug");
		mAdapter 	= new DebugAdapter(this, mHistory);
		// The adapter reads mHistory directly, so clearing that same object and calling
		// notifyDataSetChanged is enough to refresh the list.
		setListAdapter(mAdapter);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) { 
		DebugAdapter adapter 					= (DebugAdapter) parent.getAdapter();
		// The tapped position is recorded, but the dialog below acts on all entries whichever row
		// was tapped.
		selectedEntry 							= position;
		// showDialog builds the dialog through onCreateDialog only the first time and reuses it
		// afterwards.
		showDialog(DIALOG_DELETE_ITEM);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		    case DIALOG_DELETE_ITEM:
		    	String title 				= getResources().getString(R.string.history_dialogtitle);
		    	String message 				= "Alle Einträge löschen?";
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
							 // Clearing and then saving stores null under "debug", because
							 // saveOrUpdate writes null for an empty history; the next load
							 // therefore starts empty.
							 mHistory.clear();
							 mHistory.saveOrUpdate(DebugActivity.this, "debug");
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
	
	/**
	 * Row n shows the nth entry counted from the bottom of the stack, so the oldest entry comes
	 * first.
	 */
	private class DebugAdapter extends BaseAdapter {

		private Context 	mContext;
		private History 	mHistory;

		public DebugAdapter(Context context, History history) {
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
        
			// A recycled row already carries its ViewHolder as tag; only a freshly inflated row
			// needs one created and attached.
			if (convertView == null) {
				convertView 				= mInflater.inflate(R.layout.list_item, null);
				holder 						= new ViewHolder(convertView);
				convertView.setTag(holder);
			}
            
			holder 							= (ViewHolder) convertView.getTag();
			TextView getrunkeneMenge		= holder.getLine2();
			getrunkeneMenge.setText(rowData.einheit);
			TextView zeit					= holder.getLine1();
			zeit.setText(formatZeit(rowData.zeit));
			
			return convertView;
		}
		
		/**
		 * Treats the value as milliseconds since the epoch and shows only the time of day in the
		 * device's 12 or 24 hour style; a null zeit fails when unboxed into this long parameter.
		 */
		private String formatZeit(long time) {
			return ( 
					DateFormat.getTimeFormat(DebugActivity.this)
					.format(time));
		}
	}

	/**
	 * Caches the two TextViews of one row, looking each up by id on first use so later binds skip
	 * findViewById.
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
	
}
