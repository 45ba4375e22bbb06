package selbetia.android.alarm;

import android.content.Context;
import android.text.format.Time;

import de.selbetia.water.History;
import de.selbetia.water.PreferenceUtils;
import de.selbetia.water.TimeUtil;

/**
 * Diese Klasse stellt die Bedingung für das Erinnerungssystem
 * 
 * 
 */
public class NotificationCondition {
	private Context context;

	public NotificationCondition(Context context) {
		this.context = context;
	}
	
	/**
	 * Prüft, ob eine Erinnerung angezeigt werden soll
	 * @return Boolean
	 */
	public boolean isSatisfied() {
		// Reminders count as enabled when the option was never saved.
		boolean notify = PreferenceUtils.getBoolean(context, "pref_key_notify", true);
		if (notify) {
			if (isTimeForNotification(context) && userNeedsMoreWater(context)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 *  Prüft, ob die aktuelle Stunde im Erinnerungszeitraum liegt
	 * @param context
	 * @return boolean des Zeitpunktes
	 */
	private boolean isTimeForNotification(Context context) {
		// get time
		Time time = new Time();
		time.set(TimeUtil.now());

		int startZeit = PreferenceUtils.getIntFromString(context, "pref_key_start_hour");
		int endZeit = PreferenceUtils.getIntFromString(context, "pref_key_end_hour");

		// The start hour is inclusive and the end hour exclusive: start 8 and end 22 allow 8:00 to
		// 21:59. If start is not below end, this is never true, so a window cannot span midnight.
		return time.hour >= startZeit && time.hour < endZeit;
	}

	/**
	 * Feststellen ob der Benutzer noch was trinken muss
	 * @param context
	 * @return true, wenn das Tagesziel noch nicht erreicht ist
	 */
	private boolean userNeedsMoreWater(Context context) {
		int getrunkeneMenge = History.load(context).getrunkeneMenge();
		
		int tagesziel = PreferenceUtils.getIntFromString(context, "pref_key_water_amount");
		
		// Raw numbers are compared, so the intake and the goal must be in the same unit.
		return getrunkeneMenge < tagesziel;
	}
}
