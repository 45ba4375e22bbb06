/*
 * Allows a notification only while the amount returned by HistoryDao.getAmount() is below the
 * daily target from Settings; the time argument is not used.
 */
package de.selbetia.water.alarm.condition;

import android.content.Context;

import de.selbetia.water.history.HistoryDao;
import de.selbetia.water.logging.Logger;
import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.Unit;

public class WaterCondition implements NotificationCondition
{
    private Context context;

    public WaterCondition(Context context)
    {
        this.context = context;
    }

    @Override public boolean isSatisfied(long time)
    {
        HistoryDao dao = HistoryDao.getInstance(context);
        // Both values are converted to millilitres, so the comparison does not depend on the unit
        // the user chose. An amount equal to the target yields false.
        double getrunkeneMenge = dao.getAmount().in(Unit.ML);

        double tagesziel = Settings.getDailyAmount(context).in(Unit.ML);

        Logger.debug("isSatisfied: getrunkeneMenge=" + getrunkeneMenge + " tagesziel=" + tagesziel);
        boolean needsWater = getrunkeneMenge < tagesziel;
        return needsWater;
    }
}
