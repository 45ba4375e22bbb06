package de.selbetia.water;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.selbetia.water.history.HistoryDao;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowPausedLooper;

public final class TestUtil {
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

    /** HistoryDao keeps its first instance for the JVM; each test has its own application and data folder. */
    public static void resetHistoryDao() throws Exception {
        Field instance = HistoryDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
