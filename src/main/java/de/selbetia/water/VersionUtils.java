package de.selbetia.water;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/*
 * Utility-Class which allows the developer to work wit several information
 * about the currently running application version.
 * 
 * This class stores a key-value pair into the SharePreferences
 * to persist the last version code which was run on this device.
 */
public class VersionUtils {

	private static String KEY_PREV_VERSION = "prev_version";
	private static String KEY_FIRST_TIME = "first_time";

	/*
	 * Returns the versionCode of the application which is stored in
	 * manifest-File.
	 * 
	 * @return the current version code of the application
	 */
	public static int getVersionCode(Context ctx) {
		// Stays 0 if the package lookup fails, so callers can get 0 as the current code.
		int versionCode = 0;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/*
	 * @return true if the user is running a upgraded build
	 */
	public static boolean isNewerVersion(Context context) {
		int prevVersion = getLastVersionSeen(context);
		int currentVersion = getVersionCode(context);
		// A stored 0 means nothing was saved yet, and it counts as newer. For example, stored 5
		// and current 6 gives true; stored 6 and current 6 gives false.
		return prevVersion == 0 || prevVersion < currentVersion;
	}

	/*
	 * Stores the versionCode of the application.
	 * This code should match with the 'android:versionCode' value in the
	 * AndroidManifest file.
	 * 
	 * @param versionCode
	 */
	public static void setLastVersionSeen(final Context context, final int versionCode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit() writes synchronously, so the next read sees the new value.
		prefs.edit().putInt(KEY_PREV_VERSION, versionCode).commit();
	}

	/*
	 * This method can be called safely for any time to get the last (previous)
	 * used version code of the application (which is last stored in the
	 * SharedPreferences).
	 * 
	 * @return the last (previous) used version code.
	 */
	public static int getLastVersionSeen(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(KEY_PREV_VERSION, 0);
	}

	/*
	 * @return true if this instance of application runs the first time.
	 */
	public static boolean isFirstRun(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true when the key is absent, so a fresh install reports a first run until
		// the flag is written.
		return prefs.getBoolean(KEY_FIRST_TIME, true);
	}

	public static void markAsLastVersionSeen(Context context) {
		int currentVersion = getVersionCode(context);
		setLastVersionSeen(context, currentVersion);
	}

	public static void setFirstRun(Context context, boolean isFirstTime) {
		// Passing true makes isFirstRun report a first run again.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_FIRST_TIME, isFirstTime).commit();
	}

	public static void markAsFirstRun(Context context) {
		// Stores false, so isFirstRun returns false from now on.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_FIRST_TIME, false).commit();
	}
}
