package unnamed;

/** Traffic counter for Android versions that don't have the TrafficStats API */
public final class NoTrafficCounter implements TrafficCounter {

	@Override
	public final long getTrafficBytes() {
		// -1 matches the unsupported value defined by TrafficCounter.
		return -1L;
	}

	@Override
	public final boolean isTrafficSupported() {
		return false;
	}
}
