package de.selbetia.water.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.selbetia.water.alarm.condition.TimeCondition;
import de.selbetia.water.settings.Settings;

import java.util.Calendar;

/**
 * Plant die n&auml;chste Erinnerung als einmaligen Alarm; AlarmReceiver plant danach neu.
 */
public class Alarm
{
    public static void restartAlarm(Context context)
    {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        am.set(AlarmManager.RTC_WAKEUP, calculateAlarmTime(context, System.currentTimeMillis()), sender);
    }

    /**
     * Now plus the interval in minutes. A time outside the window of TimeCondition moves to the
     * start hour of that day if that is still ahead, else of the next day.
     */
    public static long calculateAlarmTime(Context context, long now)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.add(Calendar.MINUTE, Settings.getAlarmInterval(context));
        long alarmTime = calendar.getTimeInMillis();

        if (!new TimeCondition(context).isSatisfied(alarmTime)) {
            calendar.set(Calendar.HOUR_OF_DAY, Settings.getAlarmStartHour(context));
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.getTimeInMillis() <= alarmTime) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return calendar.getTimeInMillis();
    }
}
