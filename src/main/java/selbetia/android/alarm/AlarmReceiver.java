package selbetia.android.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.selbetia.water.MainActivity;
import de.selbetia.water.PreferenceUtils;
import de.selbetia.water.R;
import de.selbetia.water.TimeUtil;

/**
 * Die Klasse AlarmReciever zeigt automatisch die Notification Meldung an
 * 
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Wenn der Alarm erreicht wurde, so wird eine Notification ausgelöst
	 * falls die Einstellungen gesetzt wurden. Am Ende wird der Alarm neu
	 * gesetzt
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The reset runs before the condition check, so on the first alarm of a new day the
		// condition reads the cleared history.
		resetValuesIfNewDay(context);

		NotificationCondition notifyCondition = new NotificationCondition(
				context);

		if (notifyCondition.isSatisfied()) {
			createNotification(context);
		}

		// Reschedules every time, even when no notification was shown. The alarm is one-shot, so
		// skipping this would stop all later reminders.
		Alarm.restartAlarm(context);
	}

	/**
	 * Wenn ein neuer Tag angefangen hat, dann zurücksetzen
	 * 
	 * @param context
	 */
	private void resetValuesIfNewDay(Context context) {
		// With no stored date, the default is the current time.
		long datum = PreferenceUtils.getLong(context, "datum", TimeUtil.now());
		if (TimeUtil.isNewDay(datum)) {
			PreferenceUtils.setLong(context, "datum", TimeUtil.now());
			PreferenceUtils.setString(context, "history", null);
		}
	}

	/**
	 * Methode um die Notification anzuzeigen
	 * 
	 * @param context
	 */
	private void createNotification(Context context) {

		int icon = R.drawable.notification;
		CharSequence tickerText = context.getResources().getString(
				R.string.notificationTickerText);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Intent notificationIntent = new Intent(context, MainActivity.class);
		// 0 is also the notification id. Together with the fixed tag, each new reminder replaces
		// the previous one instead of stacking.
		int requestCode = 0;
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				requestCode, notificationIntent, 0);
		// Set the info for the views that show in the notification panel.
		CharSequence contentTitle = context.getResources().getString(
				R.string.notificationContentTitle);
		CharSequence contentText = context.getResources().getString(
				R.string.notificationContentText);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// The notification disappears when tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		boolean vibrate = PreferenceUtils.getBoolean(context,
				"pref_key_vibrate", false);

		if (vibrate) {
			withVibration(notification);
		}

		boolean sound = PreferenceUtils.getBoolean(context,
				"pref_key_use_ringtone", false);

		if (sound) {
			withSound(notification, context);
		}

		// Use the notification tag string for storage info
		String notificationTagString = "de.selbetia.water.alarm";

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationTagString, requestCode,
				notification);
	}

	/**
	 * Setze ein Noticationsystem mit Vibieren
	 * @param notification
	 */
	private void withVibration(Notification notification) {
		// OR keeps any other defaults already set.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
	}

	/**
	 * Setze ein Noticationsystem mit Klingelton
	 * @param notification
	 * @param context
	 */
	private void withSound(Notification notification, Context context) {
		String sound = PreferenceUtils.getString(context,
				"pref_key_ringtone", null);
		// With no ringtone stored, no sound is set even when the ringtone option is on.
		if (sound != null) {
			notification.sound = Uri.parse(sound);
		}
	}

}
