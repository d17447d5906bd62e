/*
 * Holds one throttled occurrence: a timestamp given by the caller and a package-visible type that
 * starts at 1.
 */
package unnamed;

/** Event used for throttling. */
public final class ThrottleEvent {

	int type = 1;
	public long timestamp;

	public ThrottleEvent(long timestamp) {
		super();
		this.timestamp = timestamp;
	}

	@Override
	public final String toString() {
		return String.format("Event(%d,%d)", type, timestamp);
	}
}
