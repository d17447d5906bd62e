/*
 * Reads carrier and SIM details from the system TelephonyManager on each call, without caching
 * anything. isSimReady combines three readings: the SIM must report ready, and the current network
 * operator code must equal the SIM's operator code. A device registered on a network other than
 * its SIM's therefore counts as not ready.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/** CarrierInfo implementation using the Android Telephony APIs. */
public class TelephonyCarrierInfo implements CarrierInfo {
  
	private TelephonyManager telephonyManager;

	public TelephonyCarrierInfo(Context context) {
		Context appContext = context.getApplicationContext();
		this.telephonyManager = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public final String getNetworkOperator() {
		return telephonyManager.getNetworkOperator();
	}

	@Override
	public final String getSimOperator() {
		return telephonyManager.getSimOperator();
	}

	@Override
	public final String getSubscriberId() {
		return telephonyManager.getSubscriberId();
	}

	@Override
	public final int getSimState() {
		return telephonyManager.getSimState();
	}

	@Override
	public boolean isNetworkRoaming() {
		return telephonyManager.isNetworkRoaming();
	}

	@Override
	public boolean isSimReady() {
		// A null network operator gives false rather than an exception, because it is checked
		// before equals is called.
		final String networkOperator = telephonyManager.getNetworkOperator();
		final String simOperator = telephonyManager.getSimOperator();
		final int simState = telephonyManager.getSimState();
		return simState == TelephonyManager.SIM_STATE_READY
				&& networkOperator != null
				&& networkOperator.equals(simOperator);
	}
}
