/*
 * Shows the preference screen built from the preferences XML resource and keeps each list's
 * summary showing its chosen entry. onCreate looks up the list preferences by the Settings keys.
 * onResume loads the entry arrays for the stored unit, fills in every summary and starts listening
 * for preference changes, and onPause stops listening. A change of unit swaps every amount list to
 * that unit's arrays and picks new default selections. A change of start hour, end hour or
 * frequency restarts the alarm and shows a toast with the next alarm time.
 */
package de.selbetia.water.settings;

import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.widget.Toast;

import de.selbetia.water.R;
import de.selbetia.water.alarm.Alarm;
import de.selbetia.water.logging.Logger;

import java.util.Calendar;

/**
 * Preferences screen to set up water amount, cup sizes and reminder settings.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Looked up once in onCreate. Each cast assumes the XML declares the key as a ListPreference,
     * and a key that is absent from the screen leaves its field null.
     */
    private ListPreference mListPreferenceTagesziel;
    private ListPreference mListPreferenceGlas1;
    private ListPreference mListPreferenceGlas2;
    private ListPreference mListPreferenceGlas3;
    private ListPreference mListPreferenceFlasche1;
    private ListPreference mListPreferenceFlasche2;
    private ListPreference mListPreferenceStartHour;
    private ListPreference mListPreferenceEndHour;
    private ListPreference mListPreferenceFrequency;
    private ListPreference mListPreferenceEinheiten;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the lookups below, since findPreference only finds preferences already
        // added to the screen.
        loadPreferencesFromXml();

        mListPreferenceTagesziel = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_TAGESZIEL);
        mListPreferenceEinheiten = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_EINHEITEN);
        mListPreferenceGlas1 = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_GLAS_1);
        mListPreferenceGlas2 = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_GLAS_2);
        mListPreferenceGlas3 = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_GLAS_3);
        mListPreferenceFlasche1 = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_FLASCHE_1);
        mListPreferenceFlasche2 = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_FLASCHE_2);
        mListPreferenceStartHour = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_START_HOUR);
        mListPreferenceEndHour = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_END_HOUR);
        mListPreferenceFrequency = (ListPreference) getPreferenceScreen().findPreference(Settings.KEY_FREQUENCY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summaries are rebuilt on every resume because changes made while paused arrive with no
        // listener registered.
        setupInitialValues();
        registerListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerListener in onResume, so no change callbacks reach the activity while
        // it is paused.
        unregisterListener();
    }

    private void registerListener() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    private void unregisterListener() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    private void setupInitialValues() {

        //Summaries
        initUnits(Settings.KEY_EINHEITEN);
        // The unit's entry arrays are loaded first because getEntry finds a label by looking up
        // the stored value in the current entry values; with the wrong arrays, the lookup finds
        // nothing and the summary gets null.
        summaryForDailyGoal();
        summaryForUnits();
        summaryForCupsAndBottles();
        summaryForReminderStart();
        summaryForReminderEnd();
        summaryForReminderFrequency();

        // Ringtone preference
        setupRingtonePreference();
    }

    private void setupRingtonePreference() {
        RingtonePreference ringTonePref = (RingtonePreference) getPreferenceManager().findPreference(Settings.KEY_RINGTONE);

        // The default URI for the preference's ringtone type is the fallback, so an unset
        // preference compares equal to it and is skipped below.
        String defaultRingtoneUriString = RingtoneManager.getDefaultUri(ringTonePref.getRingtoneType()).toString();
        String selectedRingtoneString = ringTonePref.getPreferenceManager().getSharedPreferences().getString(Settings.KEY_RINGTONE, defaultRingtoneUriString);

        // Only a non-empty, non-default choice replaces the summary; otherwise the summary from
        // the XML stays.
        if (!defaultRingtoneUriString.equals(selectedRingtoneString) && !TextUtils.isEmpty(selectedRingtoneString)) {
            // The summary shows the chosen ringtone's title; getRingtone gives null for one it can't open.
            Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(selectedRingtoneString));
            if (ringtone != null) {
                ringTonePref.setSummary(ringtone.getTitle(this));
            }
        }
    }


    private void summaryForReminderFrequency() {
        // getEntry gives the label shown for the stored value, or null if that value is not among
        // the entry values.
        String selectedFrequencyString = (String) mListPreferenceFrequency.getEntry();
        mListPreferenceFrequency.setSummary(selectedFrequencyString);
    }

    private void summaryForReminderEnd() {
        String endHour = getResources().getString(R.string.prefEndHourSummary);
        String endHourString = (String) mListPreferenceEndHour.getEntry();
        // The summary is the prefix text from resources, a space, and then the chosen hour's
        // label; the start hour below is built the same way.
        mListPreferenceEndHour.setSummary(endHour + " " + endHourString);
    }

    private void summaryForReminderStart() {
        String startHour = getResources().getString(R.string.prefStartHourSummary);
        String startHourString = (String) mListPreferenceStartHour.getEntry();
        mListPreferenceStartHour.setSummary(startHour + " " + startHourString);
    }

    private void summaryForDailyGoal() {
        String dailyGoal = (String) mListPreferenceTagesziel.getEntry();
        mListPreferenceTagesziel.setSummary(dailyGoal);
    }

    private void summaryForUnits() {
        String prefListEinheiten = (String) mListPreferenceEinheiten.getEntry();
        mListPreferenceEinheiten.setSummary(prefListEinheiten);
    }

    private void summaryForCupsAndBottles() {
        String prefListGlas1 = (String) mListPreferenceGlas1.getEntry();
        String prefListGlas2 = (String) mListPreferenceGlas2.getEntry();
        String prefListGlas3 = (String) mListPreferenceGlas3.getEntry();

        mListPreferenceGlas1.setSummary(prefListGlas1);
        mListPreferenceGlas2.setSummary(prefListGlas2);
        mListPreferenceGlas3.setSummary(prefListGlas3);

        String prefFlasche1 = (String) mListPreferenceFlasche1.getEntry();
        String prefFlasche2 = (String) mListPreferenceFlasche2.getEntry();

        mListPreferenceFlasche1.setSummary(prefFlasche1);
        mListPreferenceFlasche2.setSummary(prefFlasche2);
    }

    private void initUnits(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        initUnits(sharedPreferences, key);
    }

    /**
     * Depending on {@param sharedPreferences} and {@param key} set the entries and entry values
     * of the {@link ListPreference}s for the chosen unit.
     *
     * @param sharedPreferences
     * @param key
     */
    private void initUnits(SharedPreferences sharedPreferences, String key) {
        // Falls back to ml when no unit is stored; any stored text other than ml, l or oz makes
        // Unit.fromString throw.
        String unitStr = sharedPreferences.getString(key, Settings.DEFAULT_UNIT);
        Unit unit = Unit.fromString(unitStr);
        // Only OZ and ML have arrays; for L, the lists keep whichever arrays they already had.
        if (unit == Unit.OZ) {
            mListPreferenceTagesziel.setEntries(R.array.entries_daily_goal_ounces);
            mListPreferenceTagesziel.setEntryValues(R.array.entryvalues_daily_goal_ounces);
            mListPreferenceGlas1.setEntries(R.array.entries_small_cup_ounces);
            mListPreferenceGlas1.setEntryValues(R.array.entryvalues_small_cup_ounces);
            mListPreferenceGlas2.setEntries(R.array.entries_medium_cup_ounces);
            mListPreferenceGlas2.setEntryValues(R.array.entryvalues_medium_cup_ounces);
            mListPreferenceGlas3.setEntries(R.array.entries_big_cup_ounces);
            mListPreferenceGlas3.setEntryValues(R.array.entryvalues_big_cup_ounces);
            mListPreferenceFlasche1.setEntries(R.array.entries_small_bottle_ounces);
            mListPreferenceFlasche1.setEntryValues(R.array.entryvalues_small_bottle_ounces);
            mListPreferenceFlasche2.setEntries(R.array.entries_big_bottle_ounces);
            mListPreferenceFlasche2.setEntryValues(R.array.entryvalues_big_bottle_ounces);
        } else if (unit == Unit.ML) {
            mListPreferenceTagesziel.setEntries(R.array.entries_daily_goal);
            mListPreferenceTagesziel.setEntryValues(R.array.entryvalues_daily_goal);
            mListPreferenceGlas1.setEntries(R.array.entries_small_cup);
            mListPreferenceGlas1.setEntryValues(R.array.entryvalues_small_cup);
            mListPreferenceGlas2.setEntries(R.array.entries_medium_cup);
            mListPreferenceGlas2.setEntryValues(R.array.entryvalues_medium_cup);
            mListPreferenceGlas3.setEntries(R.array.entries_big_cup);
            mListPreferenceGlas3.setEntryValues(R.array.entryvalues_big_cup);
            mListPreferenceFlasche1.setEntries(R.array.entries_small_bottle);
            mListPreferenceFlasche1.setEntryValues(R.array.entryvalues_small_bottle);
            mListPreferenceFlasche2.setEntries(R.array.entries_big_bottle);
            mListPreferenceFlasche2.setEntryValues(R.array.entryvalues_big_bottle);
        }
    }

    /**
     * Reset all values to default values according to the {@param sharedPreferences} and the
     * selected {@param key}.
     *
     * @param sharedPreferences
     * @param key
     */
    private void changeUnits(SharedPreferences sharedPreferences, String key) {
        // The new arrays must be in place first, because setValueIndex picks by position in the
        // current entry values.
        initUnits(sharedPreferences, key);

        // Picks the third daily goal entry for either unit. setValueIndex also stores the value,
        // so this listener is later notified under the goal and cup keys, whose branches only
        // refresh summaries.
        mListPreferenceTagesziel.setValueIndex(2);

        String unitStr = sharedPreferences.getString(key, Settings.DEFAULT_UNIT);
        Unit unit = Unit.fromString(unitStr);
        if (unit == Unit.OZ) {
            // For ounces, every cup and bottle list starts at its first entry.
            mListPreferenceGlas1.setValueIndex(0);
            mListPreferenceGlas2.setValueIndex(0);
            mListPreferenceGlas3.setValueIndex(0);
            mListPreferenceFlasche1.setValueIndex(0);
            mListPreferenceFlasche2.setValueIndex(0);
        } else if (unit == Unit.ML) {
            // For ml, the two smaller cups start at their sixth entry and the rest at their first.
            mListPreferenceGlas1.setValueIndex(5);
            mListPreferenceGlas2.setValueIndex(5);
            mListPreferenceGlas3.setValueIndex(0);
            mListPreferenceFlasche1.setValueIndex(0);
            mListPreferenceFlasche2.setValueIndex(0);
        }
    }

    private void loadPreferencesFromXml() {
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Actions that will happen if a change on the specified key will occur.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Each branch tests a different key, so at most one branch runs per call.
        if (key.equals(Settings.KEY_TAGESZIEL)) {
            summaryForDailyGoal();
        }

        // changeUnits runs before the summaries, so they read labels from the new unit's arrays
        // and selections.
        if (key.equals(Settings.KEY_EINHEITEN)) {
            Logger.debug("units changed");
            changeUnits(sharedPreferences, key);

            summaryForUnits();
            summaryForDailyGoal();
            summaryForCupsAndBottles();
        }

        if (key.equals(Settings.KEY_START_HOUR)) {
            summaryForReminderStart();
            // Restart the alarm with the new value, then announce the next time computed from now;
            // the end hour and frequency branches do the same.
            Alarm.restartAlarm(this);
            showNextAlarmTime();
        }

        if (key.equals(Settings.KEY_END_HOUR)) {
            summaryForReminderEnd();
            Alarm.restartAlarm(this);
            showNextAlarmTime();
        }

        if (key.equals(Settings.KEY_GLAS_1) || key.equals(Settings.KEY_GLAS_2) || key.equals(Settings.KEY_GLAS_3)
                || key.equals(Settings.KEY_FLASCHE_1) || key.equals(Settings.KEY_FLASCHE_2)) {
            summaryForCupsAndBottles();
        }

        if (key.equals(Settings.KEY_FREQUENCY)) {
            summaryForReminderFrequency();
            Alarm.restartAlarm(this);
            showNextAlarmTime();
        }
    }

    private void showNextAlarmTime() {
        // Asks Alarm.calculateAlarmTime for the next alarm after the current time, in
        // milliseconds.
        long alarmTime = Alarm.calculateAlarmTime(this, System.currentTimeMillis());
        // Uses the device's time format, so the toast follows its 12- or 24-hour setting.
        java.text.DateFormat df = android.text.format.DateFormat.getTimeFormat(this);

        // Today at 00:00:00.000 plus one day is the start of tomorrow. For example, at 22:00 an
        // alarm set for 08:00 lies past it and gets the tomorrow message.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_MONTH, 1);

        long nextMidnight = midnight.getTimeInMillis();

        String format;
        if (alarmTime >= nextMidnight) {
            format = getResources().getString(R.string.nextAlarmMessageTomorrow);
        } else {
            format = getResources().getString(R.string.nextAlarmMessage);
        }

        // String.format fills the chosen resource text's placeholder with the formatted time.
        String text = String.format(format, df.format(alarmTime));
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

}
