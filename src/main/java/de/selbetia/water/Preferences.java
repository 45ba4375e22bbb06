/*
 * Runs the app's settings screen, built from an XML preference resource, whose list summaries show
 * the chosen entries and whose values follow the chosen unit. onCreate finds the list preferences
 * by key. Each onResume loads the entry arrays for the stored unit, refreshes every summary and
 * the ringtone title, then starts listening for preference changes until onPause. Changes then
 * update the matching summaries. A unit change swaps the arrays, resets the selections and clears
 * the drunk amount and history. A frequency change reschedules the reminder alarm.
 */
package de.selbetia.water;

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

import selbetia.android.alarm.Alarm;
import selbetia.android.alarm.NotificationCondition;

/**
 * 
 * Die Klasse Preferences repräsentiert die Hauptmenü und bildet somit die
 * Programmeinstellungen
 * 
 * 
 */
public class Preferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Each key must match a key in the loaded XML, because onCreate looks the preferences up by
	 * these strings and later methods use the results without a null check.
	 */
	public static final String KEY_GLAS_1 = "pref_key_small_cup";
	public static final String KEY_GLAS_2 = "pref_key_big_cup";
	public static final String KEY_FLASCHE_1 = "pref_key_small_bottle";
	public static final String KEY_FLASCHE_2 = "pref_key_big_bottle";
	public static final String KEY_EINHEITEN = "pref_key_units";
	public static final String KEY_TAGESZIEL = "pref_key_water_amount";
	public static final String KEY_FREQUENCY = "pref_key_frequency";
	public static final String KEY_START_HOUR = "pref_key_start_hour";
	public static final String KEY_END_HOUR = "pref_key_end_hour";

	private ListPreference mListPreferenceTagesziel;
	private ListPreference mListPreferenceEinheiten;
	private ListPreference mListPreferenceGlas1, mListPreferenceGlas2;
	private ListPreference mListPreferenceFlasche1, mListPreferenceFlasche2;
	private ListPreference mListPreferenceStartHour, mListPreferenceEndHour;

	/**
	 * Holds the same string that setupInitialValues passes to findPreference, so the lookup and
	 * the stored value refer to one preference.
	 */
	private static final String NOTIFICATION_RINGTONE = "pref_key_ringtone";
	protected static final int UPDATE_RINGTONE_SUMMARY = 1;

	/**
	 * Methode zum Initialisieren der Objekte und des XML
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findPreference calls below, because the preference screen has no
		// children until the XML is inflated.
		loadPreferencesFromXml();
		mListPreferenceTagesziel = (ListPreference) getPreferenceScreen()
				.findPreference(KEY_TAGESZIEL);
		mListPreferenceEinheiten = (ListPreference) getPreferenceScreen()
				.findPreference(KEY_EINHEITEN);
		mListPreferenceGlas1 = (ListPreference) getPreferenceScreen()
				.findPreference(KEY_GLAS_1);
		mListPreferenceGlas2 = (ListPreference) getPreferenceScreen()
				.findPreference(KEY_GLAS_2);
		mListPreferenceFlasche1 = (ListPreference) getPreferenceScreen()
				.findPreference(KEY_FLASCHE_1);
		mListPreferenceFlasche2 = (ListPreference) getPreferenceScreen()
				.findPreference(KEY_FLASCHE_2);
		mListPreferenceStartHour = (ListPreference) getPreferenceScreen()
				.findPreference(KEY_START_HOUR);
		mListPreferenceEndHour = (ListPreference) getPreferenceScreen()
				.findPreference(KEY_END_HOUR);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Summaries are rebuilt on every resume because changes made while paused reach no
		// listener, and the listener is registered only afterwards.
		setupInitialValues();
		registerListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerListener in onResume, so preference changes made while this screen is
		// hidden do not call back into it.
		unregisterListener();
	}

	/**
	 * Diese Methode wird benutzt zum überwachen des SharedPreferencesListener
	 */
	private void registerListener() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	private void unregisterListener() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Setzt die Einheiten und alle Zusammenfassungen beim Anzeigen
	 */
	private void setupInitialValues() {
		// Must come before the summary calls, because getEntry maps the stored value through the
		// entry arrays that initUnits sets for the current unit.
		initUnits(KEY_EINHEITEN);
		summaryForDailyGoal();
		summaryForUnits();
		summaryForCupsAndBottles();
		summaryForReminderStart();
		summaryForReminderEnd();
		RingtonePreference ringTonePref = (RingtonePreference) getPreferenceManager()
				.findPreference("pref_key_ringtone");
		// The default ringtone URI is also the fallback value, so the summary from the XML stays
		// unless a ringtone other than the default, and not empty, is stored.
		String defaultRingtone = RingtoneManager.getDefaultUri(
				ringTonePref.getRingtoneType()).toString();
		String selectedRingtone = ringTonePref.getPreferenceManager()
				.getSharedPreferences().getString(NOTIFICATION_RINGTONE,
						defaultRingtone);
		if (!defaultRingtone.equals(selectedRingtone)
				&& !TextUtils.isEmpty(selectedRingtone)) {
			Ringtone ringtone = RingtoneManager.getRingtone(this,
					Uri.parse(selectedRingtone));
			// getRingtone can return null for a URI it cannot resolve, and the summary is then
			// left unchanged.
			if (ringtone != null) {
				ringTonePref.setSummary(ringtone.getTitle(this));
			}
		}
	}

	/**
	 * Zusammenfassung für das Erinnerungsende
	 */
	private void summaryForReminderEnd() {
		String endHourText = getResources().getString(
				R.string.prefEndHourSummary);
		// The summary is the resource label and the selected entry text joined by a single space.
		String entry = (String) mListPreferenceEndHour.getEntry();
		mListPreferenceEndHour.setSummary(endHourText + " " + entry);
	}

	/**
	 * Zusammenfassung für den Erinnerungsbeginn
	 */
	private void summaryForReminderStart() {
		String startHourText = getResources().getString(
				R.string.prefStartHourSummary);
		String entry = (String) mListPreferenceStartHour.getEntry();
		mListPreferenceStartHour.setSummary(startHourText + " " + entry);
	}

	/**
	 * Zeige Tagesziel für Wasseraufnahme an
	 */
	private void summaryForDailyGoal() {
		// Shows the readable entry label, not the stored entry value, as the summary.
		String daily_goal = (String) mListPreferenceTagesziel.getEntry();
		mListPreferenceTagesziel.setSummary(daily_goal);
	}

	/**
	 * Fügt ein Summary für die Einheiten hinzu
	 */
	private void summaryForUnits() {
		String einheit = (String) mListPreferenceEinheiten.getEntry();
		mListPreferenceEinheiten.setSummary(einheit);
	}

	/**
	 * Fügt das Summary für Tassen und Flaschen hinzu
	 */
	private void summaryForCupsAndBottles() {
		String glas1 = (String) mListPreferenceGlas1.getEntry();
		mListPreferenceGlas1.setSummary(glas1);

		String glas2 = (String) mListPreferenceGlas2.getEntry();
		mListPreferenceGlas2.setSummary(glas2);

		String flasche1 = (String) mListPreferenceFlasche1.getEntry();
		mListPreferenceFlasche1.setSummary(flasche1);

		String flasche2 = (String) mListPreferenceFlasche2.getEntry();
		mListPreferenceFlasche2.setSummary(flasche2);
	}

	/**
	 * Initialisiere die Einheiten anhand des SharePreferences Schlüssels
	 * 
	 * @param key
	 */
	private void initUnits(String key) {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		initUnits(sharedPreferences, key);
	}

	/**
	 * Initialisiere die Einheiten anhand des SharePreferences Schlüssels
	 * 
	 * @param sharedPreferences
	 * @param key
	 */
	private void initUnits(SharedPreferences sharedPreferences, String key) {
		// get value for key, default value is ml
		String units = sharedPreferences.getString(key, "ml");
		// A stored value that matches neither unit falls back to milliliters. For example
		// Units.LITER, "l", fails both checks and becomes "ml".
		if (!units.equalsIgnoreCase(Units.MILLILITER)
				&& !units.equals(Units.UNZEN)) { // if not ml or oz than
			// default value for units should
			// be ml
			units = Units.MILLILITER;
		}

		// here the preferences captions and summaries need to be set
		if (units.equals(Units.UNZEN)) {
			// set ounce values for captions
			mListPreferenceTagesziel
					.setEntries(R.array.entries_daily_goal_ounces);
			mListPreferenceTagesziel
					.setEntryValues(R.array.entryvalues_daily_goal_ounces);
			// Entries and entry values are replaced in pairs for each list, so every visible label
			// lines up with the value stored for it in the same unit.
			mListPreferenceGlas1
					.setEntries(R.array.entries_small_cup_ounces);
			mListPreferenceGlas1
					.setEntryValues(R.array.entryvalues_small_cup_ounces);
			mListPreferenceGlas2.setEntries(R.array.entries_big_cup_ounces);
			mListPreferenceGlas2
					.setEntryValues(R.array.entryvalues_big_cup_ounces);
			mListPreferenceFlasche1
					.setEntries(R.array.entries_small_bottle_ounces);
			mListPreferenceFlasche1
					.setEntryValues(R.array.entryvalues_small_bottle_ounces);
			mListPreferenceFlasche2
					.setEntries(R.array.entries_big_bottle_ounces);
			mListPreferenceFlasche2
					.setEntryValues(R.array.entryvalues_big_bottle_ounces);
		} else if (units.equals(Units.MILLILITER)) {
			// set milliliters values for captions
			mListPreferenceTagesziel.setEntries(R.array.entries_daily_goal);
			mListPreferenceTagesziel
					.setEntryValues(R.array.entryvalues_daily_goal);
			mListPreferenceGlas1.setEntries(R.array.entries_small_cup);
			mListPreferenceGlas1.setEntryValues(R.array.entryvalues_small_cup);
			mListPreferenceGlas2.setEntries(R.array.entries_big_cup);
			mListPreferenceGlas2.setEntryValues(R.array.entryvalues_big_cup);
			mListPreferenceFlasche1.setEntries(R.array.entries_small_bottle);
			mListPreferenceFlasche1
					.setEntryValues(R.array.entryvalues_small_bottle);
			mListPreferenceFlasche2.setEntries(R.array.entries_big_bottle);
			mListPreferenceFlasche2
					.setEntryValues(R.array.entryvalues_big_bottle);
		}
	}

	/**
	 * Diese Methode wechselt zwischen Milliliter und Oz und setzt alle Werte
	 * abhängig von der Einheit
	 * 
	 * @param sharedPreferences
	 * @param key
	 */
	private void changeUnits(SharedPreferences sharedPreferences, String key) {
		// The new arrays must be in place first, so that the index resets below pick values of the
		// new unit. Index 2 is used for the daily goal and index 0 for the cups and bottles. Each
		// setValueIndex persists its value while the listener is still registered, so it triggers
		// a nested onSharedPreferenceChanged for that key.
		initUnits(sharedPreferences, key);

		// set all value indexes back to 0 or 2
		mListPreferenceTagesziel.setValueIndex(2);
		mListPreferenceGlas1.setValueIndex(0);
		mListPreferenceGlas2.setValueIndex(0);
		mListPreferenceFlasche1.setValueIndex(0);
		mListPreferenceFlasche2.setValueIndex(0);

		// reset the history stuff
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Resets the drunk amount to zero, and putString with null removes the history. commit
		// writes these changes synchronously before the callback goes on to refresh the summaries.
		editor.putInt("getrunkeneMenge", 0);
		editor.putString("history", null);
		editor.commit();
	}

	private void loadPreferencesFromXml() {
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// if tagesziel changes
		if (key.equals(KEY_TAGESZIEL)) {
			// refresh the ml or oz menge
			summaryForDailyGoal();
		}
		// if units units changes
		if (key.equals(KEY_EINHEITEN)) {
			// refresh gui to add ounces or milliliter info
			changeUnits(sharedPreferences, key);

			// refresh the ml or oz menge
			summaryForUnits();
			// All summaries are refreshed here because changeUnits replaced every entry array and
			// reset every selection.
			summaryForDailyGoal();
			summaryForCupsAndBottles();

		}
		if (key.equals(KEY_START_HOUR)) {
			summaryForReminderStart();
		}

		if (key.equals(KEY_END_HOUR)) {
			summaryForReminderEnd();
		}

		// A change to any one of the four cup or bottle keys refreshes all four summaries.
		if (key.equals(KEY_GLAS_1) || key.equals(KEY_GLAS_2)
				|| key.equals(KEY_FLASCHE_1) || key.equals(KEY_FLASCHE_2)) {
			summaryForCupsAndBottles();
		}

		if (key.equals(KEY_FREQUENCY)) {
			// Cancels the pending alarm and schedules a new one the chosen number of hours from
			// now. The toast uses nextAlarmTime, which adds the same interval to the current time.
			// It appears only when NotificationCondition holds: reminders are enabled, the current
			// hour is at least the start hour and below the end hour, and the amount drunk is
			// below the daily goal.
			Alarm.restartAlarm(this);

			NotificationCondition notifyCondition = new NotificationCondition(
					this);

			if (notifyCondition.isSatisfied()) {
				String nextAlarmMessage = getResources().getString(
						R.string.nextAlarmMessage);
				Toast.makeText(this,
						nextAlarmMessage + " " + Alarm.nextAlarmTime(this),
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
