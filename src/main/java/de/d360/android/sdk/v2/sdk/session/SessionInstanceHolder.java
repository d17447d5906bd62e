package de.d360.android.sdk.v2.sdk.session;

/**
 * Holds the Session singleton instance.
 */
class SessionInstanceHolder {
	/**
	 * The session is built once, when this holder class is first loaded, and every caller shares
	 * it.
	 */
	public final static Session session = new Session();

	private SessionInstanceHolder(){ }
}
