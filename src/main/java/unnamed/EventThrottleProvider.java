/*
 * Lazily builds one SqliteEventThrottle and returns that same instance afterwards, so all callers
 * share its lock and helper.
 */
package unnamed;

import android.content.Context;

/** Provides access to default EventThrottle implementation. */
public final class EventThrottleProvider {
  
	private static EventThrottle instance = null;

	public synchronized static EventThrottle getInstance(Context context) {
		if (instance == null) {
			instance = new SqliteEventThrottle(context);
		}
		return instance;
	}
}
