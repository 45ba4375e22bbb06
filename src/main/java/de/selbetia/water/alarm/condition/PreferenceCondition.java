/*
 * Allows a notification only while Settings reports notifications as enabled; the setting is read
 * again on every check and the time is ignored.
 */
package de.selbetia.water.alarm.condition;

import android.content.Context;

import de.selbetia.water.settings.Settings;

public class PreferenceCondition implements NotificationCondition
{
    private Context context;

    public PreferenceCondition(Context context)
    {
        this.context = context;
    }

    @Override public boolean isSatisfied(long time)
    {
        return Settings.isNotificationEnabled(context);
    }
}
