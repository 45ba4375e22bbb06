package de.selbetia.water;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppUtils {

	/**
	 * Resets the preferences to the XML defaults; the first-run flag and the version seen stay.
	 */
	public static void resetSettings(Context context) {
		PreferenceMigrator.create(context).onDowngrade();
	}

	public static void clearPreferences(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
	}
}
