/*
 * Decides, under one object lock, whether an event may happen now by checking the stored history
 * of its type, and records the event when it is allowed. Each call opens the writable database,
 * prunes old rows of the event's type, compares the event with the latest stored timestamp and the
 * remaining count, and then closes the database. deleteEvent removes matching stored rows so that
 * an event can be undone. Database errors are logged and treated as not allowed.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/** A throttle that persists events in sqlite. */
public final class SqliteEventThrottle implements EventThrottle {

	private ThrottleDbHelper helper;

	public SqliteEventThrottle(Context context) {
		this.helper = new ThrottleDbHelper(context.getApplicationContext());
	}

	@Override
	public final synchronized boolean isTimeForNextEvent(ThrottleEvent event,
			long minIntervalMillis, int maxCount, long windowStartMillis) {
		boolean result = false;
		if (event != null) {
			SQLiteDatabase db = null;

			try {
				db = helper.getWritableDatabase();
				int type = event.type;
				// The window start is an absolute cutoff timestamp, not a duration; rows
				// at or before it are removed first so they do not count against maxCount.
				long deleted = ThrottleDbHelper.deleteEventsOlderThan(db, type,
						windowStartMillis);
				String message = String.format(
						"Deleted %d event(s) of type %d older than %d", deleted,
						type, windowStartMillis);
				long lastTimestamp = ThrottleDbHelper.getLastTimestamp(db,
						event.type);
				// Example: with a last stored timestamp of 1000, minIntervalMillis 500 and
				// maxCount 3, an event at 1400 is refused. An event at 1600 passes only if fewer
				// than 3 rows of its type remain. With no stored rows, the last timestamp reads as
				// 0.
				boolean allowed = event.timestamp > lastTimestamp
						&& event.timestamp - lastTimestamp >= minIntervalMillis
						&& ThrottleDbHelper.getEventCount(db, event.type) < maxCount;
				if (allowed) {
					ThrottleDbHelper.insertEvent(db, event);
				}
				// only report success once the event has been stored
				result = allowed;
			} catch (SQLiteException e) {
				Log.e("SqliteThrottle", "Error: " + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
			}

			String message = String.format(
					"isTimeForNextEvent(%s,%d,%d,%d,%s) result: %s", event,
					minIntervalMillis, maxCount, windowStartMillis, false,
					result);
		}
		return result;
	}

	@Override
	public final synchronized void deleteEvent(ThrottleEvent event) {
		if (event != null) {
			String message = String.format("deleteEvent(%s)", event);
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ThrottleDbHelper.deleteEvent(db, event);
			} catch (SQLiteException e) {
				Log.e("SqliteThrottle", "Error: " + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
}
