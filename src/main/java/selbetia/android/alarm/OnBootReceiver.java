package selbetia.android.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.selbetia.water.PreferenceUtils;
import de.selbetia.water.TimeUtil;

/**
 * Die Klasse sorgt für den Neustart des Erinnerungssystems
 * 
 * 
 */
public class OnBootReceiver extends BroadcastReceiver {

	/**
	 * Mit Hilfe dieser Methode wird ein Reset beim Reboot der Werte durchgeführt
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		resetValuesIfNewDay(context);
		
		// Alarms set with AlarmManager do not survive a reboot, so the reminder is scheduled again
		// here. That only happens when reminders are enabled, which is the default.
		boolean notify = PreferenceUtils.getBoolean(context, "pref_key_notify", true);
		
		if (notify) {
			Alarm.restartAlarmWithDelay(context);
		}
	}

	/**
	 * Wenn der neue Tag gestartet ist
	 * @param context
	 */
	private void resetValuesIfNewDay(Context context) {
		// Same reset as in AlarmReceiver; a change to one should be made in both.
		long datum = PreferenceUtils.getLong(context, "datum", TimeUtil.now());
		if (TimeUtil.isNewDay(datum)) {
			PreferenceUtils.setLong(context, "datum", TimeUtil.now());
			PreferenceUtils.setString(context, "history", null);
		}
	}
}
