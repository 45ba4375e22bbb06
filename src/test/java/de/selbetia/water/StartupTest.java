/*
 * Robolectric tests of app start with stored state. They cover settings migration from an older
 * version with its changelog dialog, upgrade of a database file at version 36, and AppRating's
 * prompt over repeated starts. upgradeFrom writes the preferences a user of an older version would
 * have. The rating tests count shown dialogs around each start to see whether a prompt appeared.
 */
package de.selbetia.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.Unit;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetHistoryDao();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Stored state of a user who ran the given version before. */
    private void upgradeFrom(int version, String unit) {
        // The stored values are a goal of "80", a small glass of 50, a big bottle of 2000 and a
        // frequency of "2". Together they show which values the migration resets or converts.
        prefs.edit().putBoolean("first_time", false).putInt("prev_version", version)
                .putString(Settings.KEY_EINHEITEN, unit).putString(Settings.KEY_TAGESZIEL, "80")
                .putString(Settings.KEY_GLAS_1, "50").putString(Settings.KEY_FLASCHE_2, "2000")
                .putString(Settings.KEY_FREQUENCY, "2").commit();
    }

    private String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void upgradeFromOuncesBeforeOneNineTwoResetsTheSettings() {
        upgradeFrom(38, "oz");
        TestUtil.startMain();

        assertEquals(app.getString(R.string.changelog_title_prefix), latestDialogTitle());
        // Exactly one dialog appears, the changelog, and no first-run info.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // An ounce user gets every setting reset to the milliliter defaults, including the
        // 60-minute interval.
        assertEquals(Unit.ML, Settings.getUnit(app));
        assertEquals(1500, Settings.getDailyAmount(app).in(Unit.ML), 0.001);
        assertEquals(100, Settings.getSmallCup(app, 0));
        assertEquals(60, Settings.getAlarmInterval(app));
        // The migration records version 46 as the last version seen.
        assertEquals(46, VersionUtils.getLastVersionSeen(app));

        TestUtil.startMain();
        // A second start shows no further dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void upgradeInMillilitersResetsCupsAndTurnsHoursIntoMinutes() {
        upgradeFrom(38, "ml");
        TestUtil.startMain();

        assertEquals(app.getString(R.string.changelog_title_prefix), latestDialogTitle());
        // A milliliter user's cups and bottles go back to defaults, but the goal of 80 is kept.
        assertEquals(100, Settings.getSmallCup(app, 0));
        assertEquals(750, Settings.getBigBottle(app, 0));
        assertEquals(80, Settings.getDailyAmount(app).in(Unit.ML), 0.001);
        // The old frequency of "2" becomes 120 minutes, which is 2 times 60.
        assertEquals(120, Settings.getAlarmInterval(app));
    }

    @Test
    public void databaseUpgradeKeepsTheEntries() {
        File file = app.getDatabasePath("carbodroid.db");
        file.getParentFile().mkdirs();
        // Creates a database file in the old layout, with one 250 ml entry stamped now.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE entries (id INTEGER PRIMARY KEY, unit TEXT, menge DOUBLE, zeit TIME)");
        db.execSQL("INSERT INTO entries (unit, menge, zeit) VALUES (?, ?, ?)",
                new Object[] {"ml", 250.0, System.currentTimeMillis()});
        // Version 36 makes the helper run its upgrade on the next open. The kept entry then shows
        // as 0.25 l.
        db.setVersion(36);
        db.close();

        MainActivity activity = TestUtil.startMain();
        assertEquals("0.25 of 1.5l", ((TextView) activity.findViewById(R.id.counter)).getText().toString());
    }

    @Test
    public void ratePromptAfterFiveStartsUntilRatedOrDeclined() {
        // Starts one to four stay below the threshold of five, so no rate dialog appears.
        for (int start = 1; start < 5; start++) {
            TestUtil.startMain();
            assertFalse(app.getString(R.string.rate_dialog_title).equals(latestDialogTitle()));
        }
        TestUtil.startMain();
        assertEquals(app.getString(R.string.rate_dialog_title), latestDialogTitle());
        // "Later" resets the count to 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Four more starts bring the count to 4. The next start reaches 5 and adds one dialog.
        for (int start = 1; start < 5; start++) {
            TestUtil.startMain();
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity activity = TestUtil.startMain();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Rating opens the store page through an ACTION_VIEW intent.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=de.selbetia.water", store.getDataString());

        // After rating, five more starts add no dialog.
        for (int start = 1; start <= 5; start++) {
            TestUtil.startMain();
        }
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noThanksEndsTheRatePrompt() {
        for (int start = 1; start <= 5; start++) {
            TestUtil.startMain();
        }
        // "No thanks" sets the stop flag, so none of the next five starts shows a prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int start = 1; start <= 5; start++) {
            TestUtil.startMain();
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
