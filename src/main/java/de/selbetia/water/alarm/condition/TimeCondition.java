/*
 * Allows a notification when the hour of the given time lies in the configured window. The start
 * hour is inclusive, and the end hour counts only up to MINUTE_OVERHANG minutes past it.
 */
package de.selbetia.water.alarm.condition;

import android.content.Context;

import de.selbetia.water.settings.Settings;

import java.util.Calendar;

public class TimeCondition implements NotificationCondition
{
    /** Anzahl der Minuten, bis denn die Meldung erscheinen soll. */
    private static final int MINUTE_OVERHANG = 15;

    private Context context;

    public TimeCondition(Context context)
    {
        this.context = context;
    }

    @Override public boolean isSatisfied(long time)
    {
        int alarmStartHour = Settings.getAlarmStartHour(context);
        int alarmEndHour = Settings.getAlarmEndHour(context);

        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(time);
        int hour = alarmTime.get(Calendar.HOUR_OF_DAY);
        int minute = alarmTime.get(Calendar.MINUTE);

        // Example with start 8 and end 22: 7:59 gives false, 21:59 gives true, 22:15 gives true
        // and 22:16 gives false. If start is greater than end, only the end-hour part can be true.
        return hour >= alarmStartHour && hour < alarmEndHour ||
               hour == alarmEndHour && minute <= MINUTE_OVERHANG;
    }
}
