/*
 * Robolectric tests of the chart screen, opened from MainActivity with three entries: 250 ml now,
 * and 500 plus 300 ml three days back. Each test waits until the period label shows the expected
 * fourteen-day range. It then calls the loader with id 1 directly to check the series and the
 * loader's date as back, forward and today move the range.
 */
package de.selbetia.water;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import de.selbetia.water.chart.ChartActivity;
import de.selbetia.water.chart.ChartDataLoader;
import de.selbetia.water.chart.Util;
import de.selbetia.water.history.Entry;
import de.selbetia.water.history.HistoryDao;
import de.selbetia.water.settings.Unit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {
    private ChartActivity chart;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetHistoryDao();
        HistoryDao dao = HistoryDao.getInstance(RuntimeEnvironment.getApplication());
        dao.addEntry(new Entry(250, Unit.ML));
        dao.addEntry(new Entry(500, Unit.ML, daysAgo(3)));
        dao.addEntry(new Entry(300, Unit.ML, daysAgo(3)));
        MainActivity main = TestUtil.startMain();
        main.onChart(null);
        chart = TestUtil.startNext(main, ChartActivity.class);
    }

    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    /**
     * Builds the label for the fourteen days ending endDaysAgo back. The start is 13 days earlier,
     * so period(14) runs from 27 to 14 days ago.
     */
    private static String period(int endDaysAgo) {
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        return format.format(daysAgo(endDaysAgo + 13)) + " - " + format.format(daysAgo(endDaysAgo));
    }

    private ChartDataLoader loader() {
        // 1 is the loader id the chart registers with its LoaderManager.
        return (ChartDataLoader) chart.getSupportLoaderManager().<XYSeries>getLoader(1);
    }

    private void waitForPeriod(String period) {
        TextView field = (TextView) chart.findViewById(R.id.statistic_period);
        // Idles the main looper until the label matches, so later checks see the loaded period.
        TestUtil.idleMainUntil(() -> period.equals(field.getText().toString()));
    }

    /**
     * Reduces a date to midnight, so dates from different moments of the same day compare equal.
     */
    private static long day(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return Util.normalizedDate(calendar).getTime();
    }

    @Test
    public void loaderGivesFourteenDailyTotalsEndingToday() {
        waitForPeriod(period(0));
        XYSeries series = loader().loadInBackground();
        // The x values run from 0 to 13, one point per day. The highest total is the 800 ml from
        // three days ago (500 + 300), above today's 250.
        assertEquals(0, series.getMinX(), 0);
        assertEquals(13, series.getMaxX(), 0);
        assertEquals(800, series.getMaxY(), 0.001);
    }

    @Test
    public void backMovesFourteenDaysAndForwardStopsAtToday() {
        waitForPeriod(period(0));
        chart.onBackButton(null);
        waitForPeriod(period(14));
        // Going back shifts the loader date by fourteen days. No entries fall in that range, so
        // the highest total is 0.
        assertEquals(day(daysAgo(14)), day(loader().getDate()));
        assertEquals(0, loader().loadInBackground().getMaxY(), 0);

        chart.onForwardButton(null);
        waitForPeriod(period(0));
        // A second forward step from today leaves the date at today. Nothing changes, so there is
        // nothing to wait for.
        chart.onForwardButton(null);
        assertEquals(day(new Date()), day(loader().getDate()));

        chart.onBackButton(null);
        // Two steps back reach the range ending 28 days ago. Today then jumps straight back to the
        // current range.
        chart.onBackButton(null);
        waitForPeriod(period(28));
        chart.onTodayButton(null);
        waitForPeriod(period(0));
        assertEquals(day(new Date()), day(loader().getDate()));
    }
}
