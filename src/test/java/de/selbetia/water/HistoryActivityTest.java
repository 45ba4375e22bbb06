/*
 * Robolectric tests of the history screen, reached from MainActivity with 250 ml logged today and
 * 500 ml yesterday. setUp waits until the daily total reads 250ml. Each test then reads the list
 * fragment, the total and the date label while moving between days or deleting an entry through
 * its confirmation dialog.
 */
package de.selbetia.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.selbetia.water.history.Entry;
import de.selbetia.water.history.HistoryActivity;
import de.selbetia.water.history.HistoryDao;
import de.selbetia.water.settings.Unit;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private HistoryActivity history;
    /**
     * Kept so the time shown in the row can be compared with the stored entry's zeit.
     */
    private Entry today;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetHistoryDao();
        HistoryDao dao = HistoryDao.getInstance(RuntimeEnvironment.getApplication());
        today = new Entry(250, Unit.ML);
        dao.addEntry(today);
        dao.addEntry(new Entry(500, Unit.ML, daysAgo(1)));
        MainActivity main = TestUtil.startMain();
        main.onTimelist(null);
        history = TestUtil.startNext(main, HistoryActivity.class);
        // Waiting here means every test starts with today's list and total already shown.
        waitForTotal("250ml");
    }

    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    private ListFragment list() {
        return (ListFragment) history.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void waitForTotal(String total) {
        // The total text serves as the sign that the shown day has loaded. The main looper is
        // idled until it matches.
        TestUtil.idleMainUntil(() -> total.equals(text(history.getWindow().getDecorView(), R.id.dailyTotalValue)));
    }

    private String shownDate() {
        return text(history.getWindow().getDecorView(), R.id.statistic_period);
    }

    @Test
    public void listsTodaysEntriesWithTheTotal() {
        ListAdapter adapter = list().getListAdapter();
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, list().getListView());
        // The row shows the entry time in the device time format, then the amount with its unit.
        assertEquals(android.text.format.DateFormat.getTimeFormat(history).format(today.zeit), text(row, R.id.line_1));
        assertEquals("250ml", text(row, R.id.line_2));
        // The date label uses the long date format of the shown day.
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()), shownDate());
    }

    @Test
    public void backForwardAndTodayMoveBetweenDays() {
        String todayText = shownDate();
        history.onBackButton(null);
        waitForTotal("500ml");
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(daysAgo(1)), shownDate());
        // Yesterday holds exactly the single 500 ml entry.
        assertEquals(1, list().getListAdapter().getCount());

        history.onForwardButton(null);
        waitForTotal("250ml");
        assertEquals(todayText, shownDate());
        // Forward from today is a no-op, so the label is checked at once without waiting.
        history.onForwardButton(null);
        assertEquals(todayText, shownDate());

        history.onBackButton(null);
        history.onBackButton(null);
        // Two days back holds no entries, so the total reads 0ml.
        waitForTotal("0ml");
        history.onTodayButton(null);
        waitForTotal("250ml");
        assertEquals(todayText, shownDate());
    }

    @Test
    public void tappingAnEntryDeletesItAfterConfirmation() {
        ListView listView = list().getListView();
        View row = listView.getAdapter().getView(0, null, listView);
        // A click on row 0 opens the delete confirmation dialog.
        listView.performItemClick(row, 0, listView.getItemIdAtPosition(0));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(history.getString(R.string.history_dialogtitle),
                org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        // The negative button is the one that confirms the delete, as the checks that follow show.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        waitForTotal("0ml");
        assertEquals(0, list().getListAdapter().getCount());
        // Only today's entry is removed. Yesterday's entry stays in the database.
        assertTrue(HistoryDao.getInstance(history).getEntriesForDay(new Date()).isEmpty());
        assertEquals(1, HistoryDao.getInstance(history).getEntriesForDay(daysAgo(1)).size());
    }
}
