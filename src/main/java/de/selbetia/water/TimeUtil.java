/*
 * Local-time calendar checks. One compares a timestamp's date with today. The others test whether
 * the clock falls inside fixed windows: Dec 24 to 26 of the current year, and July 4 to 14, 2014.
 * Each call reads the clock again.
 */
package de.selbetia.water;

import android.text.format.Time;

import java.util.Calendar;

public class TimeUtil {

	public static long now() {
		return System.currentTimeMillis();
	}

	/*
	 * Returns true unless the given timestamp falls on today's date.
	 */
	public static boolean isNewDay(long lastNotification) {
		boolean newDay = false;
		Time last = new Time();
		last.set(lastNotification);
		int lastYear = last.year;
		int lastMonth = last.month;
		int lastMonthDay = last.monthDay;

		last.set(now());
		// Only the date fields are compared. A stored 23:59 yesterday against 00:01 today gives
		// true, and so does a timestamp on a future day.
		boolean sameDay = lastYear == last.year && lastMonth == last.month && lastMonthDay == last.monthDay;

		if (!sameDay) {
			newDay = true;
		}
		return newDay;
	}

	public static int currentYear() {
		final Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	public static boolean isChristmas() {
		final Calendar startWeihnachten = Calendar.getInstance();
		// set() keeps the current time of day; the end bound is moved to the last moment of the 26th.
		startWeihnachten.set(currentYear(), Calendar.DECEMBER, 24);

		final Calendar endWeihnachten = Calendar.getInstance();
		endWeihnachten.set(currentYear(), Calendar.DECEMBER, 26, 23, 59, 59);
		endWeihnachten.set(Calendar.MILLISECOND, 999);

		// heute
		final Calendar now = Calendar.getInstance();

		// Both bounds count as inside the window. On Dec 24, now is created after the start bound,
		// so it is never before it.
		return !now.before(startWeihnachten) && !now.after(endWeihnachten);
	}

	public static boolean isWorldCup2014() {

		final Calendar startWorldCup = Calendar.getInstance();
		// The five-argument set() keeps the current seconds and milliseconds. The window therefore
		// ends just after midnight at the start of July 14.
		startWorldCup.set(2014, Calendar.JULY, 4, 0, 0);

		final Calendar endWorldCup = Calendar.getInstance();
		endWorldCup.set(2014, Calendar.JULY, 14, 0, 0);

		// heute
		final Calendar now = Calendar.getInstance();

		return !now.before(startWorldCup) && !now.after(endWorldCup);
	}

	public static boolean afterWorldCup2014() {

		final Calendar endWorldCup = Calendar.getInstance();
		endWorldCup.set(2014, Calendar.JULY, 14, 0, 0);

		// heute
		final Calendar now = Calendar.getInstance();

		// This uses the same end bound as isWorldCup2014, but it is strictly after, so it turns
		// true once that window has closed.
		return now.after(endWorldCup);
	}

}
