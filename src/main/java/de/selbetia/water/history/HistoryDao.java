package de.selbetia.water.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.selbetia.water.logging.Logger;
import de.selbetia.water.settings.Amount;
import de.selbetia.water.settings.Unit;
import de.selbetia.water.settings.WaterAmount;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryDao extends AbstractDao {

	private static final String	DB_NAME			= "carbodroid.db";

	/**
	 * One shared instance, created with the first context passed in. Later contexts are ignored.
	 */
	private static HistoryDao	instance;
	protected static final int VERSION_1_9 = 35;
	protected static final int VERSION_1_9_1 = 36;
	protected static final int VERSION_1_9_2 = 39;

	/**
	 * VERSION_1_9_2 is the schema version. Raising it makes SQLite call onUpgrade on existing
	 * databases.
	 */
	protected HistoryDao(final Context context) {
		super(context, DB_NAME, null, VERSION_1_9_2);
	}

	public static HistoryDao getInstance(final Context context) {
		if (instance == null) {
			instance = new HistoryDao(context);
		}
		return instance;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		execute(db,
				"CREATE TABLE entries (id INTEGER PRIMARY KEY, unit TEXT, menge REAL, zeit TIME)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		Logger.debug("Datenbank-Update von Version %d zu %d", oldVersion, newVersion);
		// Rebuilds the table by renaming, recreating and copying, because SQLite cannot change a
		// column type in place. Row IDs are copied, so existing references stay valid.
		if (oldVersion < VERSION_1_9_2) {
			Logger.debug("oldVersion < 1.9.2 - Menge vorher vom Typ DOUBLE jetzt REAL");
			execute(db, "ALTER TABLE entries RENAME TO entries_old");
			execute(db,
					"CREATE TABLE entries (id INTEGER PRIMARY KEY, unit TEXT, menge REAL, zeit TIME)");
			String sql = "INSERT INTO entries (id, unit, menge, zeit) SELECT id, unit, menge, zeit FROM entries_old";
			execute(db, sql);
			execute(db, "DROP TABLE entries_old");
		}
	}

	/**
	 * Fügt einen Eintrag in die History hinzu. Speichert die zugewiesene ID anschließend im
	 * übergebenen Entry-Objekt.
	 */
	public void addEntry(final Entry entry) {
		// Fills in the generated ID afterwards. It reads last_insert_rowid, so the insert and that
		// query must run on the same connection with no insert in between.
		final String sql = "INSERT INTO entries (unit, menge, zeit) VALUES (?, ?, ?)";
		execute(sql, entry.einheit, entry.menge, entry.zeit);

		final long id = queryForLong("SELECT last_insert_rowid()");
		entry.setId(id);
	}

	/**
	 * Gibt die an diesem Datum bereits getrunkene Gesamtmenge an Wasser
	 * 
	 * @param date
	 *            Das Datum für das die Summe ermittelt werden soll
	 * @return Die Summe
	 */
	public Amount getAmount(final Date date) {
		// Sums per stored unit, then converts each partial sum to ML. Two 250 ml rows and one 8 oz
		// row give two groups. A day without rows returns 0 ml.
		final String sql = "SELECT SUM(menge), unit FROM entries WHERE zeit > ? AND zeit < ? GROUP BY unit";

		Cursor cursor = null;
		double amountSum = 0;

		try {
			cursor = query(sql, getDayStart(date), getDayEnd(date));
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final double value = cursor.getDouble(0);
				final String unitStr = cursor.getString(1);
				final Amount amount = new WaterAmount(value, Unit.fromString(unitStr));
				amountSum += amount.in(Unit.ML);
				cursor.moveToNext();
			}
			return new WaterAmount(amountSum, Unit.ML);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public Amount getAmount() {
		return getAmount(new Date());
	}

	/**
	 * Retrieve historic entries for specific day.
	 *
	 * @param date
	 *        Date to retrieve water historic entries for
	 * @return All daily entries
	 */
	public List<Entry> getEntriesForDay(final Date date) {
		// The range covers local midnight to the next local midnight, as computed by getDayStart
		// and getDayEnd.
		final String sql = "SELECT * FROM entries WHERE zeit > ? AND zeit < ?";
		Cursor cursor = null;

		try {
			cursor = query(sql, getDayStart(date), getDayEnd(date));
			final List<Entry> entries = new ArrayList<>(cursor.getCount());
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final Entry entry = getEntryFromCursor(cursor);
				entries.add(entry);
				cursor.moveToNext();
			}
			return entries;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Columns are found by name, so the order of SELECT * does not matter.
	 */
	private Entry getEntryFromCursor(Cursor cursor) {
		final Entry entry = new Entry();
		final String unitStr = cursor.getString(cursor.getColumnIndex("unit"));
		entry.einheit = Unit.fromString(unitStr);
		entry.menge = cursor.getDouble(cursor.getColumnIndex("menge"));
		entry.zeit = cursor.getLong(cursor.getColumnIndex("zeit"));
		entry.setId(cursor.getLong(cursor.getColumnIndex("id")));
		return entry;
	}

	/**
	 * Returns the end (24:00 of the specified date) of that date as timestamp.
	 *
	 * @param date
	 *        The date to retrieve the end from.
	 * @return Timestamp at the end of the specified day.
	 */
	private long getDayEnd(final Date date) {
		final Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(getDayStart(date));
		endCalendar.add(Calendar.DAY_OF_YEAR, 1);
		return endCalendar.getTimeInMillis();
	}

	/**
	 * Returns the start (0:00 AM) as timestamp of the specified date.
	 *
	 * @param date
	 *        The date to retrieve the start from.
	 * @return Timestamp for the start of the specified day.
	 */
	private long getDayStart(final Date date) {
		final Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(date);
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		return startCalendar.getTimeInMillis();
	}

	/**
	 * Entfernt einen Eintrag mit einer bestimmten ID. Macht nichts wenn es keinen solchen Eintrag
	 * gibt.
	 */
	public void deleteEntry(long id) {
		execute("DELETE FROM entries WHERE id = ?", id);
	}
}
