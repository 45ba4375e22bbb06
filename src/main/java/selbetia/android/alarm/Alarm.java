package selbetia.android.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import de.selbetia.water.PreferenceUtils;
import de.selbetia.water.Preferences;

import java.util.Calendar;

/**
 * Die Klasse stellt alle benötigten Methoden zur Verfügung um den Alarm
 * starten, stoppen oder neu zu starten
 * 
 */
public class Alarm {
	private final static boolean DEBUG = false;

	/**
	 * Methode um den Alarm neu zu starten
	 */
	public static void restartAlarmWithDelay(Context context) {
		// Cancels first so only one alarm is pending. Both methods build the same intent with
		// request code 0, so they refer to the same PendingIntent.
		stopAlarm(context);
		// After a reboot the first reminder comes 20 seconds later instead of a full interval.
		createAlarm(context, 20);
	}

	public static void restartAlarm(Context context) {
		stopAlarm(context);
		createAlarm(context, 0);
	}

	/**
	 * Methode um den Alarm zu stoppen
	 */
	private static void stopAlarm(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		// Cancelling the PendingIntent itself makes createAlarm's getBroadcast create a fresh one.
		sender.cancel();
	}

	/**
	 * Methode um den Alarm zu starten
	 */
	private static void createAlarm(Context context, int delay) {
		int interval = PreferenceUtils.getIntFromString(context,
				Preferences.KEY_FREQUENCY);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// delay in seconds, otherwise interval in hours
		if (delay > 0) {
			calendar.add(Calendar.SECOND, delay);
		} else {
			calendar.add(Calendar.HOUR, interval);
		}

		long firstTime = calendar.getTimeInMillis();

		Intent intent = new Intent(context, AlarmReceiver.class);
		// The alarm set below fires once and wakes the device. Repetition depends on AlarmReceiver
		// calling restartAlarm each time it fires.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				0);
		// Schedule the alarm
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// here we use radical way to create the alarm with set
		// with other values as AlarmManager.RTC_WAKEUP we can switch
		// AlarmManager.[RTC, RTC_WAKEUP, ELAPSED_REALTIME,
		// ELAPSED_REALTIME_WAKEUP]
		am.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
	}

	/**
	 * Methode um die nächste Erinnerungs Alarmzeit zu berechnen
	 */
	public static String nextAlarmTime(Context context) {
		int interval = PreferenceUtils.getIntFromString(context,
				Preferences.KEY_FREQUENCY);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// Matches createAlarm with delay 0. After restartAlarmWithDelay the real alarm comes
		// sooner than this reports.
		calendar.add(Calendar.HOUR, interval);
		return DateFormat.getTimeFormat(context).format(
				calendar.getTimeInMillis());
	}
}
