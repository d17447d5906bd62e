package unnamed;

/** See getTrafficBytes() */
public interface TrafficCounter {

	/**
	 * Returns the number of mobile traffic bytes sent and received, or -1 if
	 * this is not supported.
	 */
	long getTrafficBytes();

	/** Returns true if mobile traffic monitoring is supported. */
	boolean isTrafficSupported();
}
