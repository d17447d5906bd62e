/*
 * Sums the mobile received and sent byte counts from TrafficStats, reporting -1 when either count
 * is unsupported.
 */
package unnamed;

import android.net.TrafficStats;

/** Traffic counter implementation that uses Android's TrafficStats class. */
public final class TrafficStatsCounter implements TrafficCounter {

	private static long validateBytes(long bytes) {
		if (bytes == TrafficStats.UNSUPPORTED) {
			return -1L;
		}
		return bytes;
	}

	@Override
	public final long getTrafficBytes() {
		long rx = validateBytes(TrafficStats.getMobileRxBytes());
		long tx = validateBytes(TrafficStats.getMobileTxBytes());
		// Both counts must be supported; one unsupported side makes the whole result -1 rather
		// than a partial sum.
		if (rx == -1L || tx == -1L) {
			return -1L;
		}
		return rx + tx;
	}

	@Override
	public final boolean isTrafficSupported() {
		return getTrafficBytes() != -1L;
	}
}
