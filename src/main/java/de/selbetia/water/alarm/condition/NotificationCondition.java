package de.selbetia.water.alarm.condition;

/**
 * Decides whether a reminder at a given time, in milliseconds, should be shown.
 */
public interface NotificationCondition
{
    /**
     * Pr&uuml;ft, ob die Bedingungen erf&uuml;llt sind.
     *
     * @param time Zeitpunkt der zu &uuml;berpr&uuml;fenden Erinnerung.
     *
     * @return <code>true</code>, wenn das Notification angezeigt werden soll.
     */
    boolean isSatisfied(long time);
}
