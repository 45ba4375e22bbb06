/*
 * Handles a received broadcast by calling Alarm.restartAlarm, but only when notifications are
 * enabled in Settings; otherwise it does nothing.
 */
package de.selbetia.water.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.selbetia.water.settings.Settings;

/**
 * Startet automatisch alle Alarme, wenn das handy neu startet.
 */
public class OnBootReceiver extends BroadcastReceiver
{
    @Override public void onReceive(Context context, Intent intent)
    {
        boolean notificationEnabled = Settings.isNotificationEnabled(context);
        if (notificationEnabled) {
            Alarm.restartAlarm(context);
        }
    }
}
