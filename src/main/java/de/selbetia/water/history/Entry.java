/*
 * Holds one drink record: an amount with its unit and a timestamp in epoch milliseconds, plus a
 * database ID that marks whether it has been stored. Equality and hashing cover all four fields.
 */
package de.selbetia.water.history;

import de.selbetia.water.settings.Amount;
import de.selbetia.water.settings.Unit;
import de.selbetia.water.settings.WaterAmount;

import java.text.DateFormat;
import java.util.Date;

/** Repräsentiert einen Eintrag der History. */
public class Entry {

	/**
	 * Stays 0 until setId is called; HistoryDao.addEntry sets it to the new row ID after the
	 * insert.
	 */
	private long id;
	public double menge;
	public Unit einheit;
	/**
	 * Epoch milliseconds, boxed: while it is null, as after the no-argument constructor, equals,
	 * hashCode and toString throw NullPointerException.
	 */
	public Long zeit;

	public Entry() {
	}

	public Entry(double amount, Unit einheit, Long time) {
		super();
		this.menge = amount;
		this.einheit = einheit;
		this.zeit = time;
	}

	public Entry(double amount, Unit einheit, Date time) {
		this(amount, einheit, time.getTime());
	}

	public Entry(double amount, Unit einheit) {
		// Stamps the entry with the current moment.
		this(amount, einheit, new Date());
	}

	public Amount getAmount() {
		return new WaterAmount(menge, einheit);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Entry that = (Entry) o;

		if (id != that.id) {
			return false;
		}
		if (Double.compare(that.menge, menge) != 0) {
			return false;
		}
		if (einheit != that.einheit) {
			return false;
		}
		if (!zeit.equals(that.zeit)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		result = (int) (id ^ (id >>> 32));
		result = 31 * result + einheit.hashCode();
		result = 31 * result + zeit.hashCode();
		temp = Double.doubleToLongBits(menge);
		result = 31 * result + (int)(temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public String toString() {
		DateFormat dateFormat =
				DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		// %.0f rounds to a whole number, e.g. a menge of 250.6 prints as 251 directly followed by
		// the unit's string.
		return String.format("Entry[%.0f%s, %s]", menge, einheit, dateFormat.format(new Date(zeit)));
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * SQLite assigns positive row IDs to INTEGER PRIMARY KEY, so 0 means not yet inserted.
	 */
	public boolean isPersistent() {
		return id > 0;
	}
}
