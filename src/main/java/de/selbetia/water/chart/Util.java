package de.selbetia.water.chart;

import java.util.Calendar;
import java.util.Date;

public class Util
{
    /** The day of the given calendar at 00:00:00.000; the calendar itself is not changed. */
    public static Date normalizedDate(Calendar calendar)
    {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    public static Date currentDate()
    {
        return normalizedDate(Calendar.getInstance());
    }
}
