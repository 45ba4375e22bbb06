/*
 * Robolectric tests of the main screen. They cover the first-start info dialog and alarm, logging
 * drinks by tapping barrel views, the goal toast, the avatar choice and the share intent. Each
 * test starts with an empty history. Screen state is read back from the counter text, the resource
 * ids of drawn bitmaps, Robolectric's toast and dialog shadows, and the next started activity.
 */
package de.selbetia.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.selbetia.water.alarm.AlarmReceiver;
import de.selbetia.water.history.HistoryDao;
import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.Unit;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.resetHistoryDao();
    }

    private static String counter(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.counter)).getText().toString();
    }

    /**
     * Returns the resource id of the bitmap an ImageView draws, read from the shadow bitmap. The
     * cast fails unless the drawable is a BitmapDrawable.
     */
    private static int drawnResource(MainActivity activity, int viewId) {
        ImageView view = (ImageView) activity.findViewById(viewId);
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static void tap(MainActivity activity, int barrelId) {
        activity.findViewById(barrelId).performClick();
    }

    @Test
    public void firstStartShowsInfoSetsAlarmAndEmptyCounter() {
        MainActivity activity = TestUtil.startMain();

        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(info).getTitle().toString());
        String firstItem = activity.getResources().getStringArray(R.array.info)[0];
        // The dialog message must include the first line of the info array.
        assertTrue(shadowOf(info).getMessage().toString().contains(firstItem));
        // The first start schedules an alarm aimed at AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(TestUtil.nextAlarm().operation).getSavedIntent().getComponent().getClassName());
        assertEquals("0.0 of 1.5l", counter(activity));

        // A second start adds no dialog, so the info shows only on the first start.
        int dialogs = ShadowDialog.getShownDialogs().size();
        TestUtil.startMain();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loggingDrinksStoresEntriesAndCelebratesTheGoalOnce() {
        MainActivity activity = TestUtil.startMain();
        tap(activity, R.id.barrel1);
        tap(activity, R.id.barrel4);

        HistoryDao dao = HistoryDao.getInstance(activity);
        assertEquals(2, dao.getEntriesForDay(new Date()).size());
        // The two taps stored 600 ml in total, shown as "0.6 of 1.5l".
        assertEquals(600, dao.getAmount().in(Unit.ML), 0.001);
        assertEquals("0.6 of 1.5l", counter(activity));
        // For 600 ml the water image is step 09 and the face is the second one.
        assertEquals(R.drawable.droid_water_09, drawnResource(activity, R.id.guy));
        assertEquals(R.drawable.droid_guy_face_2, drawnResource(activity, R.id.face));

        tap(activity, R.id.barrel5);
        // No toast yet, so the total is still under the goal after this tap.
        assertEquals(0, ShadowToast.shownToastCount());
        tap(activity, R.id.barrel3);
        // This tap crosses the goal, and a long success toast appears.
        assertEquals(activity.getString(R.string.success_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        tap(activity, R.id.barrel1);
        // A further tap past the goal shows no second toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // Past the goal the counter changes form: 1750 ml reads "  1.75l / 1.5l", with leading
        // spaces, instead of "x of 1.5l".
        assertEquals("  1.75l / 1.5l", counter(activity));
        assertEquals(R.drawable.droid_water_20, drawnResource(activity, R.id.guy));
    }

    @Test
    public void chosenAvatarIsDrawnAndStoredOnPause() {
        // Keeping the controller lets the test drive pause later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.onChangeProfile(null);

        // During Christmas, TimeUtil makes the avatar tap show a festive toast and image instead
        // of the outfit dialog, so the test checks that and stops.
        if (TimeUtil.isChristmas()) {
            String toast = ShadowToast.getTextOfLatestToast();
            assertTrue(toast.equals("Merry Christmas!") || toast.equals("Ho, ho, ho ..."));
            assertEquals(R.drawable.droid_guy_christmas, drawnResource(activity, R.id.avatar));
            return;
        }
        ShadowAlertDialog outfits = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.droid_outfit), outfits.getTitle().toString());
        assertEquals(activity.getString(R.string.droid_guy_sport), outfits.getItems()[1].toString());
        // Item 1 is the sport outfit, checked by its label above.
        outfits.clickOnItem(1);

        assertEquals(R.drawable.droid_guy_sport, drawnResource(activity, R.id.avatar));
        controller.pause();
        // Pausing stores the chosen index, 1.
        assertEquals(1, Settings.getCurrentAvatar(activity, 0));
    }

    @Test
    public void shareSendsTheGoalUntilItIsReached() {
        MainActivity activity = TestUtil.startMain();
        activity.onTwitter(null);
        // Before the goal is reached, the shared text is tweet_goal with {val} replaced by the
        // goal, 1.5l.
        assertEquals(activity.getString(R.string.tweet_goal).replace("{val}", "1.5l"), sharedText(activity));

        tap(activity, R.id.barrel5);
        tap(activity, R.id.barrel5);
        activity.onTwitter(null);
        // After the two taps, the plain tweet_message is shared instead.
        assertEquals(activity.getString(R.string.tweet_message), sharedText(activity));
    }

    private static String sharedText(MainActivity activity) {
        // Unwraps the chooser intent and checks it holds a plain-text ACTION_SEND before returning
        // its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }
}
