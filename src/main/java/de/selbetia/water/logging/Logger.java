package de.selbetia.water.logging;

import android.util.Log;

/**
 * Provides a simple static facade for the android {@link Log}.
 */
public class Logger {
	public static final String LOG_ID = "carbodroid";

	public static void debug(String msg, Object... args) {
		// msg is a format pattern, so a literal % must be written as %%.
		Log.d(LOG_ID, String.format(msg, args));
	}
}
