/*
 * Reads and writes the app's preferences in the default SharedPreferences through static methods
 * that each take a Context. Numeric settings such as the hours, the interval, the cup and bottle
 * sizes and the daily goal are kept as strings and parsed again on every read. The avatar id and
 * the on/off flags are stored in their own types. On read, the daily goal is paired with the
 * stored unit, and on write it is converted into that unit, so the unit setting decides what the
 * stored number means.
 */
package de.selbetia.water.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import de.selbetia.water.logging.Logger;

/**
 * This class is responsible for loading and saving preferences of this application.
 */
public class Settings {

    /**
     * Unlike the public keys, this one is private and its value is stored as an int, not as a
     * string.
     */
    private final static String KEY_CURRENT_AVATAR = "currentAvatar";

    public final static String KEY_TAGESZIEL = "pref_key_water_amount";
    public final static String KEY_EINHEITEN = "pref_key_units";
    public final static String KEY_GLAS_1 = "pref_key_small_cup";
    public final static String KEY_GLAS_2 = "pref_key_medium_cup";
    public final static String KEY_GLAS_3 = "pref_key_big_cup";
    public final static String KEY_FLASCHE_1 = "pref_key_small_bottle";
    public final static String KEY_FLASCHE_2 = "pref_key_big_bottle";
    public final static String KEY_START_HOUR = "pref_key_start_hour";
    public final static String KEY_END_HOUR = "pref_key_end_hour";
    public final static String KEY_FREQUENCY = "pref_key_frequency";
    public final static String KEY_NOTIFICATION_ENABLED = "pref_key_notify";
    public final static String KEY_VIBRATION_ENABLED = "pref_key_vibrate";
    public final static String KEY_RINGTONE_ENABLED = "pref_key_use_ringtone";
    public final static String KEY_RINGTONE = "pref_key_ringtone";

    /**
     * Must be text that Unit.fromString accepts; it is also the fallback whenever no unit is
     * stored.
     */
    public final static String DEFAULT_UNIT = "ml";

    /**
     * Sizes written by resetCupsAndBottles for ml; the daily goal value is only the read fallback
     * in getDailyAmount.
     */
    private static final int INITIAL_GLAS_1_IN_ML = 100;
    private static final int INITIAL_GLAS_2_IN_ML = 200;
    private static final int INITIAL_GLAS_3_IN_ML = 300;
    private static final int INITIAL_FLASCHE_1_IN_ML = 500;
    private static final int INITIAL_FLASCHE_2_IN_ML = 750;
    private static final int INITIAL_TAGESZIEL_IN_ML = 1500;

    /**
     * Ounce sizes used by resetCupsAndBottles for OZ; no daily goal value exists for this unit.
     */
    private static final int INITIAL_GLAS_1_IN_OZ = 2;
    private static final int INITIAL_GLAS_2_IN_OZ = 5;
    private static final int INITIAL_GLAS_3_IN_OZ = 10;
    private static final int INITIAL_FLASCHE_1_IN_OZ = 16;
    private static final int INITIAL_FLASCHE_2_IN_OZ = 24;

    public static void setCurrentAvatar(Context context, int id){
        // commit writes synchronously, and its boolean result is dropped here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_CURRENT_AVATAR, id).commit();
    }

    public static int getCurrentAvatar(Context context, int default_id) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_CURRENT_AVATAR, default_id);
    }

    public static Unit getUnit(Context context) {
        // Unit.fromString throws IllegalArgumentException if the stored text is not ml, l or oz in
        // any letter case.
        String value = getString(context, KEY_EINHEITEN, DEFAULT_UNIT);
        return Unit.fromString(value);
    }

    public static Amount getDailyAmount(Context context) {
        // With nothing stored, the int 1500 is widened to a double and read as 1500 in whatever
        // unit getUnit returns.
        double value = getDoubleFromString(context, KEY_TAGESZIEL, INITIAL_TAGESZIEL_IN_ML);
        return new WaterAmount(value, getUnit(context));
    }

    public static void setDailyAmount(Context context, Amount dailyAmount) {
        // Converts into the currently stored unit before saving, so getDailyAmount later pairs the
        // number with the right unit; for example, 2 l saved while the unit is ml is stored as
        // "2000.0".
        setDoubleAsString(context, KEY_TAGESZIEL, dailyAmount.in(getUnit(context)));
    }

    public static int getAlarmEndHour(Context context) {
        // No fallback is passed, so an unset end hour reads as 0; the start hour below behaves the
        // same way.
        return getIntFromString(context, KEY_END_HOUR);
    }

    public static void setAlarmEndHour(Context context, int value) {
        setIntAsString(context, KEY_END_HOUR, value);
    }

    public static int getAlarmStartHour(Context context) {
        return getIntFromString(context, KEY_START_HOUR);
    }

    public static void setAlarmStartHour(Context context, int value) {
        setIntAsString(context, KEY_START_HOUR, value);
    }

    public static void setAlarmInterval(Context mContext, int interval) {
        setIntAsString(mContext, KEY_FREQUENCY, interval);
    }

    public static int getAlarmInterval(Context context) {
        // An unset interval reads as 60.
        return getIntFromString(context, KEY_FREQUENCY, 60);
    }

    public static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_ENABLED, true);
    }

    public static boolean isVibrationEnabled(Context context) {
        return getBoolean(context, KEY_VIBRATION_ENABLED, false);
    }

    public static boolean isRingtoneEnabled(Context context) {
        return getBoolean(context, KEY_RINGTONE_ENABLED, false);
    }

    public static String getRingtone(Context context) {
        // Returns null when no ringtone has been chosen.
        return getString(context, KEY_RINGTONE, null);
    }

    /**
     * The caller supplies the fallback, which is only used while nothing is stored under the key;
     * the other cup and bottle getters work the same way.
     */
    public static int getSmallCup(Context context, int initialValue) {
        return getIntFromString(context, KEY_GLAS_1, initialValue);
    }

    public static int getMediumCup(Context context, int initialValue) {
        return getIntFromString(context, KEY_GLAS_2, initialValue);
    }

    public static int getBigCup(Context context, int initialValue) {
        return getIntFromString(context, KEY_GLAS_3, initialValue);
    }

    public static int getSmallBottle(Context context, int initialValue) {
        return getIntFromString(context, KEY_FLASCHE_1, initialValue);
    }

    public static int getBigBottle(Context context, int initialValue) {
        return getIntFromString(context, KEY_FLASCHE_2, initialValue);
    }

    /**
     * Only ML and OZ have preset sizes; for L neither branch runs, and the stored sizes stay as
     * they are.
     */
    public static void resetCupsAndBottles(Context context, Unit unit) {
        if (unit == Unit.ML) {
            setIntAsString(context, KEY_GLAS_1, INITIAL_GLAS_1_IN_ML);
            setIntAsString(context, KEY_GLAS_2, INITIAL_GLAS_2_IN_ML);
            setIntAsString(context, KEY_GLAS_3, INITIAL_GLAS_3_IN_ML);
            setIntAsString(context, KEY_FLASCHE_1, INITIAL_FLASCHE_1_IN_ML);
            setIntAsString(context, KEY_FLASCHE_2, INITIAL_FLASCHE_2_IN_ML);
        } else if (unit == Unit.OZ) {
            setIntAsString(context, KEY_GLAS_1, INITIAL_GLAS_1_IN_OZ);
            setIntAsString(context, KEY_GLAS_2, INITIAL_GLAS_2_IN_OZ);
            setIntAsString(context, KEY_GLAS_3, INITIAL_GLAS_3_IN_OZ);
            setIntAsString(context, KEY_FLASCHE_1, INITIAL_FLASCHE_1_IN_OZ);
            setIntAsString(context, KEY_FLASCHE_2, INITIAL_FLASCHE_2_IN_OZ);
        }
    }

    public static void resetAlarmInterval(Context context) {
        int interval = getAlarmInterval(context);
        // Stored values 1 to 4 are multiplied by 60, so 2 becomes 120. Any other value, including
        // one already above 4 such as 120, is replaced with 60.
        if (interval < 1 || interval > 4) {
            setAlarmInterval(context, 60);
        } else {
            setAlarmInterval(context, interval * 60);
        }
        Logger.debug("resetAlarmInterval: " + interval + "=>" + interval * 60);
    }

    /*******************************************
     * helper methods
     *******************************************/

    private static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Returns commit's result, which is true only if the write reached storage.
     */
    protected static boolean setString(Context context, String key, String value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    private static void setDoubleAsString(Context context, String key, double value) {
        // String.valueOf on a double always includes a decimal point, so 1500 becomes "1500.0";
        // getDoubleFromString parses that back.
        String stringValue = String.valueOf(value);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, stringValue).commit();
    }

    private static double getDoubleFromString(Context context, String key, double defaultValue) {
        String defaultValueString = String.valueOf(defaultValue);
        String stringValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValueString);
        // The fallback is turned into a string first because getString needs a string default;
        // Double.valueOf throws NumberFormatException for text that is not a number.
        return Double.valueOf(stringValue);
    }

    private static boolean setIntAsString(Context context, String key, int value) {
        String stringValue = String.valueOf(value);
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, stringValue).commit();
    }

    private static int getIntFromString(Context context, String key) {
        // An unset key parses the "0" fallback to 0; stored text must be a plain integer, or
        // parseInt throws NumberFormatException.
        String stringValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0");
        return Integer.parseInt(stringValue);
    }

    private static int getIntFromString(Context context, String key, int value) {
        // Same as above, except that the caller's fallback is turned into a string and used in
        // place of "0".
        String stringValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, String.valueOf(value));
        return Integer.parseInt(stringValue);
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }


}
