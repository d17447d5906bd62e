package unnamed;

import android.content.Context;

/** Provides access to the default CarrierInfo implementation. */
public final class CarrierInfoProvider {
  
	private static CarrierInfo instance = null;

	/** Returns the singleton instance. */
	public synchronized static CarrierInfo getInstance(Context context) {
		if (instance == null) {
			instance = new TelephonyCarrierInfo(context);
		}
		return instance;
	}

	/** Sets the singleton instance. */
	public synchronized static void setInstance(CarrierInfo i) {
		// Replaces the instance for all later getInstance calls; null makes the next call build a
		// new telephony-backed one.
		instance = i;
	}
}
