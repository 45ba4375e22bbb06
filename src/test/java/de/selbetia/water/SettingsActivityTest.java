/*
 * Robolectric tests of the settings screen, opened from MainActivity. They check the list
 * preference summaries for the defaults, the unit switch that resets goal and container sizes, and
 * that changing reminder settings reschedules the alarm and shows a toast with its time. setUp
 * calls TestUtil with hour 12, and tearDown restores the default time zone.
 */
package de.selbetia.water;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.text.format.DateFormat;

import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.SettingsActivity;
import de.selbetia.water.settings.Unit;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Captured before setUp runs, so tearDown can restore the original zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetHistoryDao();
        TestUtil.setLocalHour(12);
        MainActivity main = TestUtil.startMain();
        main.onSettings(null);
        settings = TestUtil.startNext(main, SettingsActivity.class);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private ListPreference list(String key) {
        // The cast fails unless the key belongs to a ListPreference.
        return (ListPreference) settings.findPreference(key);
    }

    private String summary(String key) {
        return list(key).getSummary().toString();
    }

    @Test
    public void summariesShowTheStoredValues() {
        // These are the summaries for the stored defaults in milliliters.
        assertEquals("1.5 l", summary(Settings.KEY_TAGESZIEL));
        assertEquals("Milliliters (ml)", summary(Settings.KEY_EINHEITEN));
        assertEquals("100 ml", summary(Settings.KEY_GLAS_1));
        assertEquals("200 ml", summary(Settings.KEY_GLAS_2));
        assertEquals("300 ml", summary(Settings.KEY_GLAS_3));
        assertEquals("500 ml", summary(Settings.KEY_FLASCHE_1));
        assertEquals("750 ml", summary(Settings.KEY_FLASCHE_2));
        assertEquals("Remind from 8:00", summary(Settings.KEY_START_HOUR));
        assertEquals("Remind until 22:00", summary(Settings.KEY_END_HOUR));
        assertEquals("every 60 minutes", summary(Settings.KEY_FREQUENCY));
    }

    @Test
    public void switchingTheUnitResetsGoalCupsAndBottles() {
        // setValue persists the choice. The checks show the goal, cups and bottles are then
        // rewritten to the ounce defaults: 64, 2, 5, 10, 16 and 24.
        list(Settings.KEY_EINHEITEN).setValue("oz");
        assertEquals(Unit.OZ, Settings.getUnit(settings));
        assertEquals(64, Settings.getDailyAmount(settings).in(Unit.OZ), 0.001);
        assertEquals(2, Settings.getSmallCup(settings, 0));
        assertEquals(5, Settings.getMediumCup(settings, 0));
        assertEquals(10, Settings.getBigCup(settings, 0));
        assertEquals(16, Settings.getSmallBottle(settings, 0));
        assertEquals(24, Settings.getBigBottle(settings, 0));
        assertEquals("64 oz", summary(Settings.KEY_TAGESZIEL));
        assertEquals("Ounces (oz)", summary(Settings.KEY_EINHEITEN));
        assertEquals("2 oz", summary(Settings.KEY_GLAS_1));
        assertEquals("24 oz", summary(Settings.KEY_FLASCHE_2));

        // Switching back writes the milliliter defaults again: 1500, 100, 200, 300, 500 and 750.
        list(Settings.KEY_EINHEITEN).setValue("ml");
        assertEquals(1500, Settings.getDailyAmount(settings).in(Unit.ML), 0.001);
        assertEquals(100, Settings.getSmallCup(settings, 0));
        assertEquals(200, Settings.getMediumCup(settings, 0));
        assertEquals(300, Settings.getBigCup(settings, 0));
        assertEquals(500, Settings.getSmallBottle(settings, 0));
        assertEquals(750, Settings.getBigBottle(settings, 0));
        assertEquals("100 ml", summary(Settings.KEY_GLAS_1));
    }

    @Test
    public void reminderChangesRestartTheAlarmAndTellItsTime() {
        // The clock reads 12:30: 30 minutes later is inside 8 to 22, today.
        list(Settings.KEY_FREQUENCY).setValue("30");
        // The toast names the time of the new alarm in the device time format.
        long alarm = TestUtil.assertAlarmAtCalculatedTime(settings);
        assertEquals(String.format(settings.getString(R.string.nextAlarmMessage), time(alarm)),
                ShadowToast.getTextOfLatestToast());

        // With the window ending at 12:15 the next reminder is tomorrow at 8:00.
        list(Settings.KEY_END_HOUR).setValue("12");
        alarm = TestUtil.assertAlarmAtCalculatedTime(settings);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarm);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
        // Because the alarm falls on the next day, the toast uses the nextAlarmMessageTomorrow
        // variant.
        assertEquals(String.format(settings.getString(R.string.nextAlarmMessageTomorrow), time(alarm)),
                ShadowToast.getTextOfLatestToast());

        // With the window still ending at 12, a start hour of 9 moves the alarm to 9:00 the next
        // day.
        list(Settings.KEY_START_HOUR).setValue("9");
        next.setTimeInMillis(TestUtil.assertAlarmAtCalculatedTime(settings));
        assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
    }

    private String time(long millis) {
        return DateFormat.getTimeFormat(settings).format(millis);
    }
}
