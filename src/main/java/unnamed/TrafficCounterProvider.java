/*
 * Chooses a TrafficCounter once by platform level, using TrafficStatsCounter on API 8 (Froyo) or
 * later and NoTrafficCounter below that, then keeps returning that choice.
 */
package unnamed;

import android.os.Build;

/** Provides access to a TrafficCounter implementation. */
public final class TrafficCounterProvider {
  
	private static TrafficCounter instance = null;

	public synchronized static TrafficCounter getInstance() {
		if (instance == null) {
			boolean android22 = Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO;
			if (android22) {
				instance = new TrafficStatsCounter();
			} else {
				instance = new NoTrafficCounter();
			}
		}
		return instance;
	}
}
