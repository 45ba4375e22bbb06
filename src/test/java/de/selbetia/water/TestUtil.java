package de.selbetia.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import de.selbetia.water.alarm.Alarm;
import de.selbetia.water.history.HistoryDao;

import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedLooper;

public final class TestUtil {
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    private TestUtil() {}

    /**
     * The support library's AsyncTaskLoader runs on its own ModernAsyncTask thread pool, which
     * Robolectric does not control: wait for its result to reach the main looper, then idle it.
     */
    public static void idleMainUntil(BooleanSupplier done) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        main.idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            main.poll(50);
            main.idle();
        }
    }

    /**
     * HistoryDao keeps its first instance for the JVM, while each test has its own application
     * and data folder: each test starts with a new one.
     */
    public static void resetHistoryDao() throws Exception {
        Field instance = HistoryDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((HistoryDao) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    /**
     * The app reads the time of day from the clock in the default time zone: this picks the zone
     * in which the clock now reads hour:30, so that tests can place the reminder window around it.
     */
    public static void setLocalHour(int hour) {
        long offset = (hour * HOUR + HOUR / 2) - System.currentTimeMillis() % DAY;
        offset = ((offset % DAY) + DAY + DAY / 2) % DAY - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.round(offset / 60000.0) * 60000), "test"));
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the given one started last, with that intent. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asserts that the next alarm is set, within 5 seconds, to the time the app calculates now. */
    public static long assertAlarmAtCalculatedTime(Context context) {
        long alarm = nextAlarm().triggerAtTime;
        assertTrue(Math.abs(Alarm.calculateAlarmTime(context, System.currentTimeMillis()) - alarm) < 5000);
        return alarm;
    }

    public static ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }
}
