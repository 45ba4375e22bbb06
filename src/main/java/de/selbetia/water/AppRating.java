/*
 * Counts app starts in the default shared preferences and shows a rating dialog once the count
 * reaches five. Each start calls init, which returns at once when the stop flag is set. Otherwise
 * init stores the raised count and, at the threshold, opens the dialog. Rating opens the store
 * page and sets the flag, "later" resets the count, and declining sets the flag.
 */
package de.selbetia.water;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Counts the app's starts and asks for a rating after LAUNCHES_UNTIL_PROMPT of them.
 */
public class AppRating {

	private static final String KEY_LAUNCH_COUNT = "rating_launch_count";
	private static final String KEY_DONT_SHOW_AGAIN = "rating_dont_show_again";
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void init(final Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			return;
		}
		// An unset count reads as 0, so the first start stores 1 and the fifth stores 5, which
		// meets the threshold.
		int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
		prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).commit();
		// The check uses >= and not ==. A dialog closed with none of its buttons leaves the count
		// at five or more, so the prompt shows again on each later start.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.rate_dialog_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
						context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
					}
				})
				// "later" starts the count again, so the next prompt comes after as many starts.
				.setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						prefs.edit().putInt(KEY_LAUNCH_COUNT, 0).commit();
					}
				})
				.setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Sets the same flag as rating, so init returns early from then on and the
						// count stops growing.
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
					}
				})
				.show();
	}
}
