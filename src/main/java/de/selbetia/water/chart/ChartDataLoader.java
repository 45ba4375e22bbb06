/*
 * Loads in the background the daily amounts for the 14 days ending at the given date, each
 * converted to the user's unit. Each day becomes one point, with x running from 0 to 13. Days
 * after the current date are left out, so the series may have fewer than 14 points.
 */
package de.selbetia.water.chart;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import de.selbetia.water.R;
import de.selbetia.water.history.HistoryDao;
import de.selbetia.water.settings.Amount;
import de.selbetia.water.settings.Settings;

import java.util.Calendar;
import java.util.Date;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYSeries;

public class ChartDataLoader extends AsyncTaskLoader<XYSeries>
{
    Date date;
    Context context;

    public ChartDataLoader(Context context, Date date)
    {
        super(context);
        this.date = date;
        this.context = context;
    }

    @Override protected void onStartLoading()
    {
        // forceLoad runs on every start, so the data is always reloaded rather than served from a
        // kept result.
        forceLoad();
    }

    @Override public XYSeries loadInBackground()
    {
        // Dieser Loader stellt die Daten für die letzten 14 Tage zur Verfügung
        String titel = context.getResources().getString(R.string.chart_titel1);
        TimeSeries series = new TimeSeries(titel);
        HistoryDao dao = HistoryDao.getInstance(getContext());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Starts 13 days before date, so the loop covers 14 days ending at date.
        calendar.add(Calendar.DAY_OF_YEAR, -13);

        for (int i = 0; i < 14; i++) {
            Date dayDate = Util.normalizedDate(calendar);
            Date today = Util.currentDate();

            // The days only increase, so after the first future day every later one is in the
            // future too, and the loop stops there.
            if (dayDate.after(today)) {
                break;
            }

            Amount amount = dao.getAmount(dayDate);
            // x is the day index rather than a timestamp, matching the chart's 0 to 13 axis.
            series.add(i, amount.in(Settings.getUnit(getContext())));

            // Calendar.add carries over month and year boundaries, so stepping DAY_OF_MONTH by one
            // moves to the next calendar day.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return series;
    }

    public Date getDate()
    {
        return date;
    }
}
