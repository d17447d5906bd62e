/*
 * Holds the throttling database schema, a single events table of (type, timestamp) integer rows,
 * and static helpers that SqliteEventThrottle calls with a database it has already opened. The
 * helpers insert a row, delete rows by exact match or by cutoff, and read the latest timestamp and
 * the row count for one type; none of them opens or closes the database. An upgrade drops and
 * recreates the table, discarding all stored events.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** DB helper for the SqliteThrottle. */
public final class ThrottleDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "throttling.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_NAME = "events";
	private static final String TYPE_COLUMN = "type";
	private static final String TIMESTAMP_COLUMN = "timestamp";

	private static final String CREATE_TABLE_SQL = String.format(
			"CREATE TABLE %s (%s INTEGER NOT NULL, %s INTEGER NOT NULL)",
			TABLE_NAME, TYPE_COLUMN, TIMESTAMP_COLUMN);

	private static final String DROP_TABLE_SQL = String.format(
			"DROP TABLE IF EXISTS %s", TABLE_NAME);

	/**
	 * Matches both columns exactly, so deleteEvent removes every row with that type and timestamp,
	 * duplicates included.
	 */
	private static final String WHERE_TYPE_AND_TIMESTAMP = String.format(
			"%s=? AND %s=?", TYPE_COLUMN, TIMESTAMP_COLUMN);

	/**
	 * The cutoff is inclusive: a row stamped exactly at the given timestamp is also deleted.
	 */
	private static final String WHERE_TYPE_OLDER_THAN = String.format(
			"%s=? AND %s<=?", TYPE_COLUMN, TIMESTAMP_COLUMN);

	private static final String MAX_TIMESTAMP_QUERY = String.format(
			"SELECT MAX(%s) AS RESULT FROM %s WHERE %s=?", TIMESTAMP_COLUMN,
			TABLE_NAME, TYPE_COLUMN);

	private static final String COUNT_QUERY = String.format(
			"SELECT COUNT(1) AS RESULT FROM %s WHERE %s=?", TABLE_NAME,
			TYPE_COLUMN);

	public ThrottleDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL(DROP_TABLE_SQL);
		db.execSQL(CREATE_TABLE_SQL);
	}

	public static void insertEvent(SQLiteDatabase db, ThrottleEvent e) {
		ContentValues values = new ContentValues();
		values.put(TYPE_COLUMN, e.type);
		values.put(TIMESTAMP_COLUMN, e.timestamp);
		// insertOrThrow raises SQLException instead of returning -1 when the insert fails.
		db.insertOrThrow(TABLE_NAME, null, values);
	}

	public static void deleteEvent(SQLiteDatabase db, ThrottleEvent e) {
		String[] args = { String.valueOf(e.type), String.valueOf(e.timestamp) };
		db.delete(TABLE_NAME, WHERE_TYPE_AND_TIMESTAMP, args);
	}

	public static int deleteEventsOlderThan(SQLiteDatabase db, int type,
			long timestamp) {
		String[] args = { String.valueOf(type), String.valueOf(timestamp) };
		return db.delete(TABLE_NAME, WHERE_TYPE_OLDER_THAN, args);
	}

	/** type is an id to distinguish different events from each other */
	public static long getLastTimestamp(SQLiteDatabase db, int type) {
		// Stays 0 if no row comes back; for a type with no events, MAX still yields one row
		// holding NULL, which getLong reads as 0.
		long result = 0L;
		String[] args = { String.valueOf(type) };
		Cursor cursor = db.rawQuery(MAX_TIMESTAMP_QUERY, args);
		if (cursor.moveToFirst()) {
			result = cursor.getLong(0);
		}
		cursor.close();
		return result;
	}

	public static long getEventCount(SQLiteDatabase db, int type) {
		long result = 0L;
		String[] args = { String.valueOf(type) };
		Cursor cursor = db.rawQuery(COUNT_QUERY, args);
		if (cursor.moveToFirst()) {
			result = cursor.getLong(0);
		}
		cursor.close();
		return result;
	}
}
