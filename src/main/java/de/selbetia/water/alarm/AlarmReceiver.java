/*
 * Decides on each alarm broadcast whether to post a drinking reminder, then schedules the next
 * one. The check combines three conditions at the current time: the notification setting, the
 * configured hour window, and the amount drunk being below the daily target. If all three pass,
 * createNotification builds a notification that opens MainActivity when tapped, with vibration and
 * a ringtone added according to Settings. Alarm.restartAlarm is called afterwards whatever the
 * outcome.
 */
package de.selbetia.water.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.selbetia.water.MainActivity;
import de.selbetia.water.R;
import de.selbetia.water.alarm.condition.AndCondition;
import de.selbetia.water.alarm.condition.NotificationCondition;
import de.selbetia.water.alarm.condition.PreferenceCondition;
import de.selbetia.water.alarm.condition.TimeCondition;
import de.selbetia.water.alarm.condition.WaterCondition;
import de.selbetia.water.settings.Settings;

/**
 * Empfängt die Alarme und erzeugt bei Bedarf eine entsprechende Notification.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    /**
     * The notification is created before restartAlarm, and restartAlarm runs on both branches, so
     * a failed check still schedules the next reminder.
     */
    @Override public void onReceive(Context context, Intent intent)
    {
        if (alarmShouldShowNotification(context)) {
            createNotification(context);
        }

        // des n&auml;chste Erinnerung einplanen
        Alarm.restartAlarm(context);
    }

    private boolean alarmShouldShowNotification(Context context)
    {
        // Pr&uuml;fe, ob die Erinnerung angezeigt werden soll
        NotificationCondition notificationContition = getNotificationContition(context);

        long now = System.currentTimeMillis();
        return notificationContition.isSatisfied(now);
    }

    private NotificationCondition getNotificationContition(Context context)
    {
        // AndCondition checks in this order and stops at the first false one, so WaterCondition,
        // which queries HistoryDao, only runs once the setting and time checks have passed.
        return AndCondition.of(
                new PreferenceCondition(context),
                new TimeCondition(context),
                new WaterCondition(context)
        );
    }

    /** Erzeuge eine Notification und zeige sie an. */
    private void createNotification(Context context)
    {
        // Erzeugens des statusbar icons mit Tickertext
        int icon = R.drawable.launcher;
        long when = System.currentTimeMillis();
        String tickerText = context.getResources().getString(R.string.notificationTickerText);
        // when is the timestamp shown with the notification; this constructor together with
        // setLatestEventInfo is the older way of building a notification without
        // Notification.Builder.
        Notification notification = new Notification(icon, tickerText, when);

        // Erzeuge einen Intent, um die App zu &ouml;ffnen
        Intent intent = new Intent(context, MainActivity.class);
        // The same value serves as the notification id in notify, so with the fixed tag each new
        // reminder replaces the previous one instead of adding another.
        int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, 0);

        // Setze den Text der Notification
        CharSequence contentTitle = context.getResources().getString(R.string.notificationContentTitle);
        CharSequence contentText = context.getResources().getString(R.string.notificationContentText);
        notification.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);

        // With FLAG_AUTO_CANCEL the notification disappears once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        boolean vibrationEnabled = Settings.isVibrationEnabled(context);
        if (vibrationEnabled) {
            withVibration(notification);
        }

        boolean ringtoneEnabled = Settings.isRingtoneEnabled(context);
        if (ringtoneEnabled) {
            withSound(notification, context);
        }

        // Zeige die Notification an
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify("de.selbetia.water.alarm", requestCode, notification);
    }

    private void withVibration(Notification notification)
    {
        // OR-ing into defaults keeps any default bits that are already set.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
    }

    private void withSound(Notification notification, Context context)
    {
        String ringtone = Settings.getRingtone(context);
        // If no ringtone is stored, sound stays unset and the notification is silent even though
        // the ringtone setting is on.
        if (ringtone != null) {
            notification.sound = Uri.parse(ringtone);
        }
    }
}
