/*
 * Thin static wrappers that read and write the app's default SharedPreferences by key. Each call
 * looks the preferences up again from the given context, so callers hold no state of their own.
 */
package de.selbetia.water;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers on the default SharedPreferences. Writes commit synchronously.
 */
public class PreferenceUtils {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void setString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * An unset key reads as "0", as in Settings.
	 */
	public static int getIntFromString(Context context, String key) {
		// Integer.parseInt throws NumberFormatException when the stored text is not a decimal
		// integer. An empty string is one such case.
		return Integer.parseInt(prefs(context).getString(key, "0"));
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return prefs(context).getLong(key, defaultValue);
	}

	public static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static void removePreference(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
