package unnamed;

/** Allows throttling of events by time. Persists data across constructor calls */
public interface EventThrottle {

	/**
	 * Attempts to register a new event. Stored events of the event's type with
	 * a timestamp at or before windowStartMillis are deleted first. Returns
	 * false if the event is not later than the last registered event of its
	 * type, if it is less than minIntervalMillis after it, or if maxCount
	 * events of its type are still stored.
	 * 
	 * If it returns true, it will persist the event.
	 */
	boolean isTimeForNextEvent(ThrottleEvent event, long minIntervalMillis,
			int maxCount, long windowStartMillis);

	/** Removes the event. */
	void deleteEvent(ThrottleEvent event);
}
