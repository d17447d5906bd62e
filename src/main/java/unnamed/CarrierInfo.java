package unnamed;

/** Network and SIM operator answers of the device; see TelephonyCarrierInfo. */
public interface CarrierInfo {

	/**
	 * Implemented by TelephonyCarrierInfo; DebugToggleCarrierInfo overrides only the two boolean
	 * answers.
	 */
	String getNetworkOperator();

	String getSimOperator();

	String getSubscriberId();

	int getSimState();

	/** True while the device is roaming, i.e. abroad. */
	boolean isNetworkRoaming();

	/** True when the SIM is ready and the network operator is the SIM's own, i.e. at home. */
	boolean isSimReady();
}
