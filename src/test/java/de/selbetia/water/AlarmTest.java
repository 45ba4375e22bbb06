/*
 * Robolectric tests of the reminder alarm. They deliver the scheduled broadcast to AlarmReceiver
 * and check which notification it posts, check the times calculateAlarmTime picks around the 8 to
 * 22 window, and check rescheduling at boot. setUp empties the history, calls TestUtil with hour
 * 12 and loads the XML defaults. Each delivery goes through deliverAlarm, which also checks that
 * the receiver set a new alarm.
 */
package de.selbetia.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.selbetia.water.alarm.Alarm;
import de.selbetia.water.alarm.AlarmReceiver;
import de.selbetia.water.history.Entry;
import de.selbetia.water.history.HistoryDao;
import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.Unit;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Captured when the test object is built, before setUp runs, so tearDown can put back the zone
     * the test started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetHistoryDao();
        TestUtil.setLocalHour(12);
        app = RuntimeEnvironment.getApplication();
        // Passing false keeps values already stored. Defaults are read only if they were never
        // applied before.
        PreferenceManager.setDefaultValues(app, R.xml.preferences, false);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Delivers the scheduled alarm and returns the notifications posted since the last call. */
    private List<Notification> deliverAlarm() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without this, the shadow would still list notifications from earlier deliveries, and the
        // isEmpty checks would fail.
        manager.cancelAll();
        ScheduledAlarm alarm = TestUtil.nextAlarm();
        // Checks that the pending intent targets AlarmReceiver before firing it.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarm.operation.send();
        // send only queues the broadcast on the main looper. idle runs it, so the receiver has
        // posted and rescheduled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        TestUtil.assertAlarmAtCalculatedTime(app);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Returns today at the given local time with seconds and millis zeroed. This matches the
     * whole-minute results calculateAlarmTime gives for whole-minute inputs.
     */
    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void alarmNotifiesOnlyInTheWindowBelowTheGoalWithNotificationsOn() throws Exception {
        Alarm.restartAlarm(app);
        // a new interval after the alarm was set: the receiver's own rescheduling uses it
        Settings.setAlarmInterval(app, 30);
        // With vibration on, the posted notification carries DEFAULT_VIBRATE, which is checked
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Settings.KEY_VIBRATION_ENABLED, true).commit();
        List<Notification> posted = deliverAlarm();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.notificationContentTitle), shadowOf(notification).getContentTitle());
        assertEquals(app.getString(R.string.notificationContentText), shadowOf(notification).getContentText());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);

        // A start hour of 13 puts the hour of 12 set in setUp outside the window, so nothing is
        // posted. The start hour then goes back to 8 for the next case.
        Settings.setAlarmStartHour(app, 13);
        assertTrue(deliverAlarm().isEmpty());
        Settings.setAlarmStartHour(app, 8);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Settings.KEY_NOTIFICATION_ENABLED, false).commit();
        assertTrue(deliverAlarm().isEmpty());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Settings.KEY_NOTIFICATION_ENABLED, true).commit();

        // 1500 ml equals the default goal of 1.5 l. With the goal reached, the receiver posts
        // nothing.
        HistoryDao.getInstance(app).addEntry(new Entry(1500, Unit.ML));
        assertTrue(deliverAlarm().isEmpty());
    }

    @Test
    public void alarmTimeStaysInsideTheReminderWindow() {
        // 8 to 22 (with its 15 minutes), every 60 minutes
        long day = 24 * 3600000L;
        // 12:00 plus 60 minutes is 13:00, inside the window, so the time is kept.
        assertEquals(at(13, 0), Alarm.calculateAlarmTime(app, at(12, 0)));
        // 21:15 plus 60 is 22:15, still inside the window, so the time is kept.
        assertEquals(at(22, 15), Alarm.calculateAlarmTime(app, at(21, 15)));
        // 22:30 plus 60 is 23:30, outside the window. 8:00 today is not after 23:30, so one day is
        // added.
        assertEquals(at(8, 0) + day, Alarm.calculateAlarmTime(app, at(22, 30)));
        assertEquals(at(8, 0) + day, Alarm.calculateAlarmTime(app, at(23, 30)));
        // 5:00 plus 60 is 6:00, before the window. 8:00 the same day is still ahead, so no day is
        // added.
        assertEquals(at(8, 0), Alarm.calculateAlarmTime(app, at(5, 0)));
    }

    @Test
    public void bootReschedulesOnlyWithNotificationsOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Settings.KEY_NOTIFICATION_ENABLED, false).commit();
        // The boot broadcast is only queued. idle delivers it before checking that no alarm
        // exists.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestUtil.nextAlarm());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Settings.KEY_NOTIFICATION_ENABLED, true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        TestUtil.assertAlarmAtCalculatedTime(app);
    }
}
