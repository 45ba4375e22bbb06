/*
 * SQLiteOpenHelper subclass that gives DAOs helpers to run statements and queries on the helper's
 * database. Values are passed separately from the SQL text and bound as arguments.
 */
package de.selbetia.water.history;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Basis der DAOs: fuehrt SQL aus, die Werte werden als Parameter gebunden.
 */
public abstract class AbstractDao extends SQLiteOpenHelper {

	public AbstractDao(final Context context, final String name, final CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}

	/**
	 * Uses the database passed in, for callbacks such as onCreate or onUpgrade that receive one.
	 * SQLiteOpenHelper does not allow getWritableDatabase to be called from inside them.
	 */
	protected void execute(final SQLiteDatabase db, final String sql) {
		db.execSQL(sql);
	}

	protected void execute(final String sql, final Object... args) {
		getWritableDatabase().execSQL(sql, args);
	}

	/**
	 * Runs on the writable database, the connection that execute uses.
	 */
	protected long queryForLong(final String sql) {
		// longForQuery returns the first column of the first row. The null means the SQL has no
		// arguments to bind.
		return DatabaseUtils.longForQuery(getWritableDatabase(), sql, null);
	}

	protected Cursor query(final String sql, final Object... args) {
		// rawQuery binds only strings, so each argument becomes its String.valueOf text. For
		// example, 250.0 is bound as "250.0".
		final String[] selectionArgs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			selectionArgs[i] = String.valueOf(args[i]);
		}
		return getWritableDatabase().rawQuery(sql, selectionArgs);
	}
}
